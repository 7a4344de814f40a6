package com.example.tv_block;

import android.app.admin.DeviceAdminReceiver;

/** The device admin of the manifest; being device owner lets the board hold lock task. */
public final class MyDeviceAdminReceiver extends DeviceAdminReceiver {}
