/*
 * Screen that runs an update check in the background and installs a downloaded, verified APK
 * through the system installer. A single-thread executor runs UpdateCheckTask, which receives this
 * activity. A preference listener on board_update_install stays registered from onCreate to
 * onDestroy. On Android O and later, an install without the unknown-sources permission shows a
 * dialog that opens the settings screen. onActivityResult then resumes the install.
 */
package com.example.tv_block;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.LinearLayout;

import androidx.core.content.FileProvider;

import app.localization.LocalizedAlertDialogBuilder;
import app.localization.LocalizedButton;
import app.localization.LocalizedTextView;

import tasks.UpdateCheckTask;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public final class BoardUpdateActivity extends Activity {
    /**
     * onDestroy calls shutdownNow on this executor, which interrupts the running check and drops
     * queued work.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final PreferenceResultListener prefListener =
            new PreferenceResultListener(this);
    public LocalizedTextView statusText;
    /**
     * installDownloadedUpdate casts payload to the cached APK File and holder to the JSONObject
     * given to verifyCachedApk. It does nothing while this field or its payload is null.
     */
    public BoardUpdater pendingUpdate;
    /**
     * Set only by the dialog's positive button, so a result for request code 815 that the dialog
     * did not start is ignored.
     */
    public boolean installRequested;
    public static final int NO_RESULT = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(28, 24, 28, 24);

        statusText = new LocalizedTextView(this);
        statusText.setTextSize(19);
        statusText.setText("Checking update…");
        root.addView(statusText);

        LocalizedButton backButton = new LocalizedButton(this);
        backButton.setText("Back");
        backButton.setOnClickListener(view -> finish());
        root.addView(backButton);

        setContentView(root);
        getSharedPreferences("board_update_install", MODE_PRIVATE)
                .registerOnSharedPreferenceChangeListener(prefListener);
        // On a blocked board the screen shows the deferral text and no check is submitted.
        if (BoardUpdater.isBoardBlocked(this)) {
            statusText.setText("Admin pehle board Active kare; update abhi deferred hai.");
            return;
        }
        executor.submit(new UpdateCheckTask(13, this));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The flag is cleared before acting, so one trip to the permission screen leads to at most
        // one install attempt.
        if (requestCode == 815 && installRequested) {
            installRequested = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    && !getPackageManager().canRequestPackageInstalls()) {
                statusText.setText("Update install nahi hua; Android permission nahi mili");
            } else {
                installDownloadedUpdate();
            }
        }
    }

    /**
     * Every call re-checks the blocked state and re-verifies the cached file before launching. An
     * update found earlier is therefore not installed after the board becomes blocked or the file
     * changes.
     */
    public final void installDownloadedUpdate() {
        if (pendingUpdate == null || pendingUpdate.payload == null
                || BoardUpdater.isBoardBlocked(this)) {
            return;
        }
        try {
            new BoardUpdater(this).verifyCachedApk((File) pendingUpdate.payload, (JSONObject) pendingUpdate.holder);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    && !getPackageManager().canRequestPackageInstalls()) {
                statusText.setText("Android update permission required");
                LocalizedAlertDialogBuilder dialog = new LocalizedAlertDialogBuilder(this);
                dialog.setTranslatedMessage("Verified Obsarel update ke liye Android ki Allow from this source permission chahiye. Allow karke lautne par installer apne aap khulega.");
                dialog.setTranslatedNegativeButton("Cancel", null);
                dialog.setTranslatedPositiveButton("Open update permission", (clicked, which) -> {
                    installRequested = true;
                    startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                            Uri.parse("package:" + getPackageName())), 815);
                });
                dialog.show();
                return;
            }
            Uri updateUri = FileProvider.d(
                    this, (File) pendingUpdate.payload);
            // The read grant on updateUri lets the installer activity open the file.
            Intent install = new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(
                            updateUri,
                            "application/vnd.android.package-archive")
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(install);
            statusText.setText("Android installer khula; Install/Update approve karein");
        } catch (Exception error) {
            statusText.setText("Update install nahi hua: " + error.getMessage());
        }
    }

    @Override
    public final void onDestroy() {
        // Pairs with the registration in onCreate.
        getSharedPreferences("board_update_install", MODE_PRIVATE)
                .unregisterOnSharedPreferenceChangeListener(prefListener);
        executor.shutdownNow();
        super.onDestroy();
    }
}
