/*
 * Keeps a foreground service running whose main-looper handler posts a status check and, every 15
 * s, a tick that runs a second StatusCheckTask and then ElapsedChecker. Checks are spaced by a
 * DeadlineGate: scheduleRetry turns a check's outcome into the next deadline, 30 s after success
 * or an exponential backoff after failure, while a wake intent or a returning default network
 * moves the deadline to now. Commands are kept in the "board_control" preferences, and each
 * applied command is reported to the server once per command id through a Retrofit call.
 */
package com.example.tv_block;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ServiceInfo;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;

import java.util.Collections;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Foreground service that polls the board server one check at a time, applies the authorized
 * status and reports what was applied.
 */
public final class StatusCheckService extends Service {
    static final String CHANNEL = "board_status";
    /**
     * Delay before the next check after a successful one; failures use the backoff in
     * scheduleRetry instead.
     */
    static final long POLL_MS = 30000L;
    static final long TICK_MS = 15000L;

    /**
     * Set first in onDestroy, and volatile, so a network lambda posted after the handler was
     * cleared still sees it and does nothing.
     */
    public volatile boolean destroyed;
    public Call checkCall;
    public Call reportCall;
    /**
     * Command id of the last report sent or in flight; it is set before the call is enqueued, so a
     * tick during the call does not send the same report twice.
     */
    public String reportedCommandId;
    public BoardStatus authorization;
    public boolean checksHeld;
    public final DeadlineGate backoff = new DeadlineGate();
    public boolean notRegisteredWarned;
    public ApiService api;
    public String deviceId;

    /**
     * Every check, tick and network lambda goes through this handler, so removeCallbacks here can
     * find and drop them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final StatusCheckTask checkTask = new StatusCheckTask(this, 0);
    private int failures;
    /**
     * Non-null while a default-network callback is registered, which also keeps it to one
     * registration.
     */
    private ConnectivityManager.NetworkCallback networkCallback;
    // Reapplies a blocked status and retries an unsent report, then closes an expired Wi-Fi session.
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            new StatusCheckTask(StatusCheckService.this, 1).run();
            ElapsedChecker.enforceBlockSession(StatusCheckService.this);
            // Reposts itself, so the tick keeps running until onDestroy removes all handler
            // messages.
            handler.postDelayed(this, TICK_MS);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        Notification.Builder builder;
        // Notification channels exist from API 26; older releases build the notification without
        // one.
        if (Build.VERSION.SDK_INT >= 26) {
            getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(CHANNEL, "Board status", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL);
        } else {
            builder = new Notification.Builder(this);
        }
        Notification notification = builder.setSmallIcon(android.R.drawable.stat_notify_sync).setContentTitle("Board status monitoring").setOngoing(true).build();
        if (Build.VERSION.SDK_INT >= 29) {
            startForeground(1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
        } else {
            startForeground(1, notification);
        }
        api = PushRegistration.get().api();
        deviceId = Settings.Secure.getString(getContentResolver(), "android_id");
        new v0.k_2(v0.p_2.z(this), "obsarel-auto-update", 2, Collections.singletonList(new u0.s_2(BoardAutoUpdateWorker.class).b())).v();
        // The first tick runs one period after creation; the first check comes from onStartCommand
        // instead.
        handler.postDelayed(tick, TICK_MS);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A wake means the server has a new command: release a held board and check at once.
        if (intent != null && "com.example.tv_block.COMMAND_WAKE".equals(intent.getAction())) {
            checksHeld = false;
            backoff.scheduleDeadline(SystemClock.elapsedRealtime());
        }
        // Every start, wake or not, asks for a check now.
        scheduleCheck(0L);
        // Sticky: after the process is killed the system may restart the service with a null
        // intent, which the null check above allows for.
        return START_STICKY;
    }

    public void scheduleCheck(long delayMs) {
        // Removing first keeps at most one pending check and lets a shorter delay replace a longer
        // one.
        handler.removeCallbacks(checkTask);
        handler.postDelayed(checkTask, delayMs);
    }

    /**
     * Releases the gate. Failures back off 5 s, 10 s, ... up to 5 min, or longer when the server
     * asked for it; offline additionally waits for the default network.
     */
    public void scheduleRetry(boolean success, boolean offline, long delayMs) {
        long delay;
        if (success) {
            failures = 0;
            delay = POLL_MS;
        } else {
            // Backoff doubles from 5 s by failure count, capped at 5 min, then raised to a
            // server-requested delay if that is longer: failures 0 gives 5 s, 3 gives 40 s, 6 or
            // more gives 320 s cut to 300 s; with delayMs 600000 the wait is 10 min.
            delay = Math.max(Math.min(5000L << Math.min(failures, 6), 300000L), delayMs);
            // Counted after the delay is computed, so the first failure waits 5 s; a success
            // resets it to zero.
            failures++;
            if (offline) {
                waitForNetwork();
            }
        }
        long now = SystemClock.elapsedRealtime();
        backoff.release(now + delay);
        // The check is posted after whatever delay the gate reports from the same now.
        scheduleCheck(backoff.remainingDelay(now));
    }

    private void waitForNetwork() {
        if (networkCallback != null) {
            return;
        }
        final ConnectivityManager connectivityManager = getSystemService(ConnectivityManager.class);
        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                final ConnectivityManager.NetworkCallback callback = this;
                // The callback runs on a ConnectivityManager thread; posting moves the state
                // changes onto the handler thread with the rest.
                handler.post(() -> {
                    // A callback that was replaced, or that arrives after onDestroy, is dropped.
                    if (networkCallback != callback || destroyed) {
                        return;
                    }
                    connectivityManager.unregisterNetworkCallback(callback);
                    networkCallback = null;
                    // The network is back, so the remaining backoff is skipped and a check runs
                    // now.
                    backoff.scheduleDeadline(SystemClock.elapsedRealtime());
                    scheduleCheck(0L);
                });
            }
        };
        connectivityManager.registerDefaultNetworkCallback(networkCallback);
    }

    public boolean isNetworkConnected() {
        NetworkInfo info = getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Stores and applies a command; null reapplies the stored one. */
    public void applyStatus(String command) {
        SharedPreferences prefs = getSharedPreferences("board_control", MODE_PRIVATE);
        if (command == null) {
            // With nothing stored yet nothing changes, not even the flag below.
            command = prefs.getString("status", null);
            if (command == null) {
                return;
            }
        }
        // commit writes synchronously, so sendReport and a later reapply read this value.
        prefs.edit().putString("status", command).commit();
        // Any command other than "blocked" clears the flag.
        BuildFlags.restartPending = "blocked".equals(command);
        // During a Wi-Fi session the settings screen stays in front.
        if (BuildFlags.restartPending && !BuildFlags.wifiSessionOpen) {
            startActivity(new Intent(this, ManagedBlockActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /** Reports the applied command once per command id; a failed report is sent again by the tick. */
    public void sendReport() {
        final BoardStatus applied = authorization;
        // Either nothing is authorized yet, or this command id was already reported or is in
        // flight.
        if (applied == null || applied.key.equals(reportedCommandId)) {
            return;
        }
        String token;
        try {
            // Without a readable token the report is skipped and reportedCommandId is left as it
            // was, so the next tick tries again.
            token = DeviceCredentialStore.decrypt(this, "token");
        } catch (Exception e) {
            return;
        }
        if (token == null) {
            return;
        }
        String status = getSharedPreferences("board_control", MODE_PRIVATE).getString("status", null);
        boolean owner = getSystemService(DevicePolicyManager.class).isDeviceOwnerApp(getPackageName());
        DeviceAppliedReport report = new DeviceAppliedReport();
        report.command_id = applied.key;
        report.reported_status = status;
        report.method = owner ? "lock_task" : "activity";
        report.detail = "blocked".equals(status) ? (BuildFlags.wifiSessionOpen ? "Wi-Fi session open" : "block screen shown") : "board unblocked";
        report.overlay_permission = Settings.canDrawOverlays(this);
        report.device_owner = owner;
        report.applied = true;
        reportedCommandId = applied.key;
        reportCall = api.report(deviceId, "Bearer " + token, report);
        reportCall.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // A response for a call that has since been replaced is ignored.
                if (reportCall == call) {
                    reportCall = null;
                    // A non-2xx answer counts as a failure, like a network error.
                    if (!response.isSuccessful()) {
                        failedReport(applied);
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable error) {
                // A cancelled report was replaced by a newer one and is not retried.
                if (reportCall == call) {
                    reportCall = null;
                    failedReport(applied);
                }
            }
        });
    }

    private void failedReport(BoardStatus applied) {
        Log.w("StatusCheckService", "Report not delivered; retrying");
        // The mark is cleared only if no newer command was reported meanwhile; clearing it lets
        // the tick resend this report.
        if (applied.key.equals(reportedCommandId)) {
            reportedCommandId = null;
        }
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        backoff.stop();
        // A null token removes every callback and message: the tick, the pending check and posted
        // network lambdas.
        handler.removeCallbacksAndMessages(null);
        if (checkCall != null) {
            checkCall.cancel();
        }
        if (reportCall != null) {
            reportCall.cancel();
        }
        if (networkCallback != null) {
            getSystemService(ConnectivityManager.class).unregisterNetworkCallback(networkCallback);
            networkCallback = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
