package com.example.tv_block;

import android.content.Context;
import android.util.Log;

/** Board events worth seeing in the device log. */
public final class DeviceHelper {
    public static void logEvent(Context context, String event) {
        Log.i("DeviceHelper", event);
    }
}
