/*
 * Worker that sends the stored push token to the backend. It skips the request when a SHA-256
 * fingerprint of token, credential, version code and push protocol equals the one saved after the
 * last successful call. Missing prerequisites end with u0.o_2.a(). Unreadable secrets, an
 * unsuccessful response or any exception return a u0.m_2.
 */
package com.example.tv_block;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import okhttp3.ResponseBody;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import retrofit2.Response;

/** Registers the FCM token only when the token, credential or app version changed. */
public final class BoardPushRegistrationWorker extends Worker {
    public BoardPushRegistrationWorker(Context appContext, WorkerParameters params) { super(appContext, params); }
    @Override public final u0.o_2 doWork() {
        Context context = getApplicationContext();
        // With no saved push token or no board credential, nothing is sent, and the worker ends
        // with the same result as an already-registered token.
        if (!PushRegistration.hasToken(context)
                || !context.getSharedPreferences("board_security", Context.MODE_PRIVATE).contains("token")) {
            return u0.o_2.a();
        }
        try {
            String fcm = DeviceCredentialStore.decrypt(context, "fcm_token");
            String credential = DeviceCredentialStore.decrypt(context, "token");
            if (fcm == null || credential == null) {
                return new u0.m_2();
            }
            PushToken body = new PushToken();
            body.fcm_token = fcm;
            body.push_protocol = 1;
            body.complete_supported = true;
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            body.app_version = packageInfo.versionName;
            // getLongVersionCode exists only from API 28, so older releases use the int
            // versionCode.
            body.version_code = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                    ? packageInfo.getLongVersionCode() : packageInfo.versionCode;
            // The push protocol is part of the change fingerprint.
            String fingerprint = Base64.encodeToString(MessageDigest.getInstance("SHA-256")
                    .digest((fcm + ":" + credential + ":" + body.version_code + ":"
                            + body.push_protocol).getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
            // Because version_code is in the fingerprint, an app upgrade forces re-registration
            // even when the token is unchanged.
            if (fingerprint.equals(context.getSharedPreferences("push_registration", Context.MODE_PRIVATE)
                    .getString("registered", ""))) {
                return u0.o_2.a();
            }
            // The path value is the Android ID and the credential goes as a Bearer token. execute
            // blocks the worker thread until the call finishes.
            Response<ResponseBody> response = PushRegistration.get()
                    .api().registerPush(Settings.Secure.getString(
                            context.getContentResolver(), "android_id"),
                            "Bearer " + credential, body).execute();
            try {
                if (!response.isSuccessful()) {
                    return new u0.m_2();
                }
                // commit writes synchronously, so the fingerprint is stored before success is
                // returned. A failed request stores nothing, and the next run sends again.
                context.getSharedPreferences("push_registration", Context.MODE_PRIVATE)
                        .edit().putString("registered", fingerprint).commit();
                return u0.o_2.a();
            } finally {
                // Both bodies are closed in finally so the connection is released whether or not
                // the call succeeded.
                if (response.body() != null) {
                    response.body().close();
                }
                if (response.errorBody() != null) {
                    response.errorBody().close();
                }
            }
        } catch (Exception retry) {
            return new u0.m_2();
        }
    }
    /**
     * Request body built by this worker for registerPush, always with push_protocol 1 and
     * complete_supported true.
     */
    public static final class PushToken {
        String fcm_token;
        int push_protocol;
        boolean complete_supported;
        String app_version;
        long version_code;
    }
}
