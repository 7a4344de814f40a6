package androidx.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.example.tv_block.ApiService;
import com.example.tv_block.BoardPushRegistrationWorker;
import com.example.tv_block.BuildFlags;
import com.example.tv_block.DeviceCredentialStore;

import java.security.GeneralSecurityException;
import java.util.Collections;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** Push registration state and the one ApiService of the app. */
public final class x_2 {
    private static x_2 instance;

    private final String baseUrl;
    private final ApiService api;

    private x_2(String baseUrl) {
        this.baseUrl = baseUrl;
        // Callbacks arrive on the main thread, where the status service keeps its state.
        this.api = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build()
                .create(ApiService.class);
    }

    // Stores a new FCM token and registers it with the board server.
    public static void i(Context context, String token) {
        try {
            DeviceCredentialStore.store(context, "fcm_token", token);
        } catch (GeneralSecurityException e) {
            Log.w("BoardMessagingService", "FCM token not stored", e);
            return;
        }
        b(context);
    }

    public static void b(Context context) {
        new v0.k_2(v0.p_2.z(context), "obsarel-push-registration", 2, Collections.singletonList(
                new u0.s_2(BoardPushRegistrationWorker.class).b())).v();
    }

    public static boolean h(Context context) {
        return DeviceCredentialStore.securityPrefs(context).contains("fcm_token");
    }

    // Counts the command pushes; a check that started before a push sees it moved.
    public static long j(Context context) {
        return context.getSharedPreferences("board_control", Context.MODE_PRIVATE).getLong("push_sequence", 0);
    }

    // The one client, built again when the server setting changed.
    public static synchronized x_2 d() {
        if (instance == null || !instance.baseUrl.equals(BuildFlags.serverUrl())) {
            instance = new x_2(BuildFlags.serverUrl());
        }
        return instance;
    }

    public Object c() {
        return api;
    }
}
