package com.example.tv_block;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.security.GeneralSecurityException;
import java.util.Collections;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** Push registration state and the one ApiService of the app. */
public final class PushRegistration {
    private static PushRegistration instance;

    private final String baseUrl;
    private final ApiService api;

    private PushRegistration(String baseUrl) {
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
    public static void saveToken(Context context, String token) {
        try {
            DeviceCredentialStore.store(context, "fcm_token", token);
        } catch (GeneralSecurityException e) {
            Log.w("BoardMessagingService", "FCM token not stored", e);
            return;
        }
        register(context);
    }

    public static void register(Context context) {
        new v0.k_2(v0.p_2.z(context), "obsarel-push-registration", 2, Collections.singletonList(
                new u0.s_2(BoardPushRegistrationWorker.class).b())).v();
    }

    public static boolean hasToken(Context context) {
        return DeviceCredentialStore.securityPrefs(context).contains("fcm_token");
    }

    // Counts the command pushes; a check that started before a push sees it moved.
    public static long pushSequence(Context context) {
        return context.getSharedPreferences("board_control", Context.MODE_PRIVATE).getLong("push_sequence", 0);
    }

    // The one client, built again when the server setting changed.
    public static synchronized PushRegistration get() {
        if (instance == null || !instance.baseUrl.equals(BuildFlags.serverUrl())) {
            instance = new PushRegistration(BuildFlags.serverUrl());
        }
        return instance;
    }

    public ApiService api() {
        return api;
    }
}
