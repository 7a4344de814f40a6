package com.example.tv_block;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import app.localization.LocalizedButton;
import app.localization.LocalizedTextView;
import app.localization.Localizer;

/** The launcher and block screen: shows the applied status and holds lock task while blocked. */
public final class ManagedBlockActivity extends Activity {
    public LocalizedTextView messageText;
    // Kept in a field because SharedPreferences holds its listeners only weakly.
    public final SharedPreferences.OnSharedPreferenceChangeListener statusListener =
            (prefs, key) -> {
                if ("status".equals(key)) showStatus();
            };

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(28, 24, 28, 24);

        messageText = new LocalizedTextView(this);
        messageText.setTextSize(22);
        root.addView(messageText);

        // Vertical, because the language row is added first at full width.
        LinearLayout buttonRow = new LinearLayout(this);
        buttonRow.setOrientation(LinearLayout.VERTICAL);

        LocalizedButton wifiButton = new LocalizedButton(this);
        wifiButton.setText("Wi-Fi");
        wifiButton.setOnClickListener(view -> openWifiSettings());
        buttonRow.addView(wifiButton);

        LocalizedButton updateButton = new LocalizedButton(this);
        updateButton.setText("Update");
        updateButton.setOnClickListener(view ->
                startActivity(new Intent(this, BoardUpdateActivity.class)));
        buttonRow.addView(updateButton);

        Localizer.addLanguageSpinner(this, buttonRow, root);
        root.addView(buttonRow);
        setContentView(root);

        getSharedPreferences("board_control", MODE_PRIVATE)
                .registerOnSharedPreferenceChangeListener(statusListener);
        // Opening the launcher is the app's start: monitoring runs from here on.
        ContextCompat.startForegroundService(this, new Intent(this, StatusCheckService.class));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Lock task can only start in the foreground, so the state is applied on every return.
        showStatus();
    }

    public void showStatus() {
        String status = getSharedPreferences("board_control", MODE_PRIVATE).getString("status", null);
        if ("blocked".equals(status)) {
            messageText.setText("This board is blocked.");
            DevicePolicyManager devicePolicyManager =
                    (DevicePolicyManager) getSystemService(DEVICE_POLICY_SERVICE);
            // Only the device owner can allow this app in lock task; elsewhere the screen just stays.
            if (devicePolicyManager != null && devicePolicyManager.isDeviceOwnerApp(getPackageName())) {
                // An open Wi-Fi session has also allowed the settings package; it is left as it is.
                if (!BuildFlags.wifiSessionOpen) {
                    devicePolicyManager.setLockTaskPackages(
                            new ComponentName(this, MyDeviceAdminReceiver.class),
                            new String[]{getPackageName()});
                }
                startLockTask();
            }
        } else if ("active".equals(status)) {
            messageText.setText("This board is active.");
            if (getSystemService(ActivityManager.class).getLockTaskModeState()
                    != ActivityManager.LOCK_TASK_MODE_NONE) {
                stopLockTask();
            }
        } else {
            messageText.setText("Waiting for the board status.");
        }
    }

    public void openWifiSettings() {
        try {
            ResolveInfo handler = getPackageManager()
                    .resolveActivity(new Intent(Settings.ACTION_WIFI_SETTINGS), 0);
            // The session widens lock task to the settings package before it is opened.
            ElapsedChecker.startWifiSession(this,
                    handler == null ? null : handler.activityInfo.packageName);
            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        } catch (SecurityException refused) {
            // Not device owner, no settings handler, or the session was not saved.
            messageText.setText(refused.getMessage());
        }
    }

    @Override
    public final void onDestroy() {
        getSharedPreferences("board_control", MODE_PRIVATE)
                .unregisterOnSharedPreferenceChangeListener(statusListener);
        super.onDestroy();
    }
}
