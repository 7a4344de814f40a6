package com.example.tv_block;

import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

import retrofit2.Response;

/** The work behind BoardManagementProvider: setup readback, enrolment, credential reset and factory reset. */
final class SetupReadback {
    // One JSON line, so a management tool can both read and parse it.
    static String snapshot(Context context) {
        Map<String, Object> state = new LinkedHashMap<>();
        state.put("device_id", deviceId(context));
        state.put("device_owner", isDeviceOwner(context));
        state.put("overlay_permission", Settings.canDrawOverlays(context));
        state.put("credential_present", DeviceCredentialStore.securityPrefs(context).contains("token"));
        state.put("applied_status", context.getSharedPreferences("board_control", Context.MODE_PRIVATE).getString("status", "none"));
        state.put("recent_health", ElapsedChecker.hasRecentHealthStatus(context, "status_elapsed"));
        state.put("health_error", context.getSharedPreferences("obsarel_health", Context.MODE_PRIVATE).getString("error", ""));
        state.put("wifi_session_open", BuildFlags.wifiSessionOpen);
        return new Gson().toJson(state);
    }

    static String provision(Context context) throws Exception {
        // A stored credential is kept: enrolling again would replace the token the server signs leases with.
        if (!DeviceCredentialStore.securityPrefs(context).contains("token")) {
            Response<DeviceEnrollmentResponse> response = PushRegistration.get().api()
                    .enroll(new DeviceEnrollmentRequest(deviceId(context))).execute();
            if (!response.isSuccessful() || response.body() == null || response.body().token == null) {
                throw new IllegalStateException("Enrollment refused: HTTP " + response.code());
            }
            DeviceCredentialStore.store(context, "token", response.body().token);
        }
        ContextCompat.startForegroundService(context, new Intent(context, StatusCheckService.class));
        return snapshot(context);
    }

    static String resetPermission(Context context, String action, String expectedDeviceId) {
        requireDevice(context, expectedDeviceId);
        if (!"credentials".equals(action)) {
            throw new SecurityException("Unsupported reset action");
        }
        // Without a token the board falls back to enrolment; the push registration must be redone under the new one.
        DeviceCredentialStore.securityPrefs(context).edit().remove("token").remove("lease").remove("fcm_token").commit();
        context.getSharedPreferences("push_registration", Context.MODE_PRIVATE).edit().clear().commit();
        return snapshot(context);
    }

    static void requestFactoryReset(Context context, String expectedDeviceId, String confirm) {
        requireDevice(context, expectedDeviceId);
        if (!"FACTORY_RESET".equals(confirm)) {
            throw new SecurityException("Factory reset not confirmed");
        }
        if (!isDeviceOwner(context)) {
            throw new SecurityException("Factory reset needs the device owner");
        }
        ((DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE)).wipeData(0);
    }

    // The caller names the board it means, so a tool pointed at the wrong device changes nothing.
    private static void requireDevice(Context context, String expectedDeviceId) {
        if (!expectedDeviceId.equals(deviceId(context))) {
            throw new SecurityException("Device id mismatch");
        }
    }

    private static String deviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), "android_id");
    }

    private static boolean isDeviceOwner(Context context) {
        DevicePolicyManager manager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        return manager != null && manager.isDeviceOwnerApp(context.getPackageName());
    }
}
