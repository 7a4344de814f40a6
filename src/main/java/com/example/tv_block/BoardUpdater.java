/*
 * Fetches a JSON manifest from the board server with the stored bearer token and compares its
 * version_code with the installed app. A newer build is downloaded to the cache and checked by
 * verifyCachedApk against the manifest's size and SHA-256. What happens next depends on the caller
 * and the board state. A manual check keeps the file in payload. An automatic one installs it
 * through a PackageInstaller session, unless board_control says blocked. Callers read message,
 * payload and holder after checkForUpdate returns this.
 */
package com.example.tv_block;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.UUID;
import java.util.function.Consumer;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/** Fetches the update manifest, downloads and verifies the APK, and installs it or hands it to the screen. */
public final class BoardUpdater {
    /**
     * Outcome text, set on every path that returns normally.
     */
    public Object message;
    /**
     * The verified APK, set only on a non-automatic check that downloaded.
     */
    public Object payload;
    /**
     * The manifest of the last successful fetch, kept even when the app is already current.
     */
    public Object holder;
    private final Context context;

    public BoardUpdater(Context context) {
        this.context = context;
    }

    /**
     * Any HTTP failure, missing manifest key or verification mismatch throws before message is set
     * for this call.
     */
    public BoardUpdater checkForUpdate(boolean automatic, Consumer<String> progress) throws Exception {
        HttpUrl base = HttpUrl.parse(BuildFlags.serverUrl());
        OkHttpClient client = new OkHttpClient();
        // The android_id names this board in the update path.
        String deviceId = Settings.Secure.getString(context.getContentResolver(), "android_id");
        Request request = new Request.Builder()
                .url(base.resolve("api/device/v1/update/" + deviceId))
                .header("Authorization", "Bearer " + DeviceCredentialStore.decrypt(context, "token"))
                .build();
        JSONObject manifest;
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) throw new IOException("Update server answered HTTP " + response.code());
            manifest = new JSONObject(response.body().string());
        }
        holder = manifest;
        PackageInfo installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        // From API 28 the long version code is used; older platforms only have the int
        // versionCode.
        long installedCode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                ? installed.getLongVersionCode() : installed.versionCode;
        long code = manifest.getLong("version_code");
        // Without version_name the code is shown; for example, code 42 gives "v42".
        String version = "v" + manifest.optString("version_name", String.valueOf(code));
        // Equal or lower codes skip the download; for example, manifest 41 against installed 42
        // returns here.
        if (code <= installedCode) {
            message = "Board app is up to date (v" + installed.versionName + ")";
            return this;
        }

        // A fixed name in the cache, so each download replaces the previous file.
        File file = new File(context.getCacheDir(), "board-update.apk");
        // The manifest size drives both the percentage and the later size check.
        long size = manifest.getLong("size");
        progress.accept("Downloading update " + version + "… 0%");
        try (Response response = client.newCall(new Request.Builder()
                .url(base.resolve(manifest.getString("url"))).build()).execute()) {
            if (!response.isSuccessful()) throw new IOException("Update download answered HTTP " + response.code());
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int shown = 0;
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    // Only whole-percent changes are reported, so a large APK does not flood the screen.
                    int percent = size > 0 ? (int) Math.min(100, done * 100 / size) : 0;
                    if (percent != shown) progress.accept("Downloading update " + version + "… " + (shown = percent) + "%");
                }
            }
        }
        // Verification comes before every branch, so only a checked file is handed back or
        // installed.
        verifyCachedApk(file, manifest);
        if (!automatic) {
            payload = file;
            message = "Update " + version + " downloaded and verified";
            return this;
        }
        // The download stays in the cache, and a later check can install it.
        if (isBoardBlocked(context)) {
            message = "Update " + version + " deferred while the board is blocked";
            return this;
        }
        // install returns once the session is committed. The result reaches the receiver later,
        // hence the wording of the message.
        install(file, code);
        message = "Update " + version + " handed to the Android installer";
        return this;
    }

    // Writes the APK into a PackageInstaller session whose result goes to BoardUpdateInstallReceiver.
    private void install(File file, long code) throws IOException {
        PackageInstaller installer = context.getPackageManager().getPackageInstaller();
        // Full install mode replaces the whole app with the written APK.
        int id = installer.createSession(new PackageInstaller.SessionParams(
                PackageInstaller.SessionParams.MODE_FULL_INSTALL));
        try (PackageInstaller.Session session = installer.openSession(id)) {
            try (OutputStream out = session.openWrite("board-update.apk", 0, file.length());
                 InputStream in = new FileInputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                // fsync makes the written bytes durable before the session commits.
                session.fsync(out);
            }
            // A fresh callback Uri per session lets the receiver drop broadcasts of older sessions.
            Uri callback = Uri.parse("board-update://result/" + UUID.randomUUID());
            // Stored with commit before the session commits, so an immediate result finds the keys.
            context.getSharedPreferences("board_update_install", Context.MODE_PRIVATE).edit()
                    .putInt("session", id)
                    .putString("callback_uri", callback.toString())
                    .putLong("expected_code", code)
                    .commit();
            Intent result = new Intent("com.example.tv_block.UPDATE_RESULT", callback,
                    context, BoardUpdateInstallReceiver.class);
            // The installer fills in the status extras, so the PendingIntent must be mutable.
            int flags = PendingIntent.FLAG_UPDATE_CURRENT
                    | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0);
            // The session id as request code gives each session its own PendingIntent.
            session.commit(PendingIntent.getBroadcast(context, id, result, flags).getIntentSender());
        }
    }

    public void verifyCachedApk(File file, JSONObject manifest) throws Exception {
        // The size check runs first, so a file of the wrong length is rejected without hashing it.
        if (file.length() != manifest.getLong("size")) {
            throw new SecurityException("Update file size does not match the manifest");
        }
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) digest.update(buffer, 0, n);
        }
        StringBuilder hex = new StringBuilder();
        // Each byte becomes two lowercase hex digits, so 32 bytes give 64 characters;
        // equalsIgnoreCase also accepts an uppercase manifest hash.
        for (byte b : digest.digest()) hex.append(String.format("%02x", b));
        if (!hex.toString().equalsIgnoreCase(manifest.getString("sha256"))) {
            throw new SecurityException("Update file SHA-256 does not match the manifest");
        }
    }

    public static boolean isBoardBlocked(Context context) {
        // Only the exact value "blocked" counts; a missing status is not blocked.
        return "blocked".equals(context.getSharedPreferences("board_control", Context.MODE_PRIVATE)
                .getString("status", null));
    }
}
