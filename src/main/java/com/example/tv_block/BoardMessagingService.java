package com.example.tv_block;

import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Collections;
import java.util.List;

/**
 * Wakes the status check for a command-change push addressed to this device, falling back to
 * a unique WorkManager job when the wake cannot be persisted or the service cannot be started.
 */
public final class BoardMessagingService extends FirebaseMessagingService {
    @Override
    public final void onNewToken(String token) {
        PushRegistration.saveToken(this, token);
    }

    @Override
    public final void onMessageReceived(RemoteMessage message) {
        String myDeviceId = Settings.Secure.getString(getContentResolver(), "android_id");
        // The message is acted on only when the kind matches, the device_id equals this
        // android_id, and a credential token is stored.
        if (!"command_changed".equals(message.getData().get("kind"))
                || !myDeviceId.equals(message.getData().get("device_id"))
                || !getSharedPreferences("board_security", MODE_PRIVATE).contains("token")) {
            return;
        }
        boolean persisted;
        // The class lock keeps concurrent increments of push_sequence from losing counts; commit
        // makes the result known here.
        synchronized (PushRegistration.class) {
            SharedPreferences p = getSharedPreferences("board_control", MODE_PRIVATE);
            persisted = p.edit()
                    .putLong("push_sequence", p.getLong("push_sequence", 0) + 1)
                    .putBoolean("push_verification_pending", true)
                    .commit();
        }
        if (!persisted) {
            // The wake could not be stored, so hand it to a unique worker instead.
            DeviceHelper.logEvent(this, "Command wake persistence unavailable");
            List list = Collections.singletonList(new u0.s_2(BoardCommandWakeWorker.class).b());
            // Both fallbacks use the same unique work name and policy.
            new v0.k_2(v0.p_2.z(this), "obsarel-command-wake", 2, list).v();
            return;
        }
        try {
            // If the service start is rejected, the same worker fallback is used as for failed
            // persistence.
            ContextCompat.startForegroundService(this, new Intent(this, StatusCheckService.class)
                    .setAction("com.example.tv_block.COMMAND_WAKE"));
        } catch (RuntimeException platformRejectedTheSignal) {
            List list = Collections.singletonList(new u0.s_2(BoardCommandWakeWorker.class).b());
            new v0.k_2(v0.p_2.z(this), "obsarel-command-wake", 2, list).v();
        }
    }
}
