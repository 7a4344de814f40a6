package com.example.tv_block;

/** Body of api/device/v1/enroll; device_id is the android_id the status paths use. */
public final class DeviceEnrollmentRequest {
    public String device_id;

    public DeviceEnrollmentRequest(String device_id) {
        this.device_id = device_id;
    }
}
