/*
 * Receiver that accepts an install-session broadcast only when its action, data URI and session ID
 * match the values stored in board_update_install, then records a result message there. A
 * pending-approval status launches the approval screen when allowed; otherwise the session is
 * abandoned. Each finished or abandoned session clears the stored session and callback URI.
 */
package com.example.tv_block;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.os.Build;

/** Records the Android install session result in the update install preferences. */
public final class BoardUpdateInstallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences prefs =
                context.getSharedPreferences("board_update_install", Context.MODE_PRIVATE);
        // The stored callback_uri works as a match key: a broadcast whose data URI differs from it
        // is dropped.
        if (intent == null || !"com.example.tv_block.UPDATE_RESULT".equals(intent.getAction())
                || intent.getData() == null
                || !intent.getData().toString().equals(prefs.getString("callback_uri", ""))) {
            return;
        }
        // A stored value of -1 means no session. For example, with 42 stored, an extra of 41, or a
        // missing extra read as -1, is dropped.
        int expectedSession = prefs.getInt("session", -1);
        if (expectedSession < 0 || intent.getIntExtra(
                PackageInstaller.EXTRA_SESSION_ID, -1) != expectedSession) {
            return;
        }

        int status = intent.getIntExtra(
                PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
        if (status == PackageInstaller.STATUS_PENDING_USER_ACTION) {
            Intent approval = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            // Approval launches only when the intent carries an approval intent and no restart is
            // pending. On success the session stays stored, so the later final-status broadcast
            // still matches.
            if (approval != null && !BuildFlags.restartPending) {
                try {
                    context.startActivity(approval.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    prefs.edit().putString("result", "Android Install approval ka wait hai").apply();
                    return;
                } catch (RuntimeException approvalFailed) {
                    // Fall through to abandoning the session.
                }
            }
            try {
                context.getPackageManager().getPackageInstaller().abandonSession(expectedSession);
            } catch (RuntimeException already) {
                // Abandoning the session is best effort.
            }
            prefs.edit().remove("session").remove("callback_uri")
                    .putString("result", "Update approval nahi mili; update install nahi hua")
                    .commit();
            return;
        }

        // Any status other than success or pending approval is shown as its raw number.
        String result = "Update install nahi hua (Android status " + status + ")";
        if (status == PackageInstaller.STATUS_SUCCESS) {
            result = "Update result mila; installed version verify nahi hua";
            try {
                PackageInfo installed = context.getPackageManager().getPackageInfo(
                        context.getPackageName(), 0);
                long installedCode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                        ? installed.getLongVersionCode() : installed.versionCode;
                // A success status alone does not confirm the version. For example, with
                // expected_code 15, an installed code of 15 yields "Update installed: v" plus the
                // version name, while 14 yields the not-yet-verified text.
                if (installedCode == prefs.getLong("expected_code", -1L)) {
                    result = "Update installed: v" + installed.versionName;
                } else {
                    result = "Update result mila; installed version abhi verify nahi hua";
                }
            } catch (Exception stillVerified) {
                result = "Update result mila; installed version verify nahi hua";
            }
        }
        // commit writes the result synchronously before onReceive returns.
        prefs.edit().remove("session").remove("callback_uri").putString("result", result).commit();
    }
}
