package com.example.tv_block;

/** Answer of api/device/v1/enroll: the board's credential. */
public final class DeviceEnrollmentResponse {
    public String token;
}
