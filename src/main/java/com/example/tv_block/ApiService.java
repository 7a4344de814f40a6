package com.example.tv_block;

import g3.F_2;

import java.util.List;

import retrofit2.Call;

public interface ApiService {
    /**
     * The Authorization value is sent whole, so callers add the "Bearer " prefix themselves, as
     * the push registration worker does.
     */
    @x3.f_2("api/device/v1/status/{imei}")
    Call<List<UserData>> getSecureStatus(
            @x3.s_2("imei") String imei,
            @x3.i_2("Authorization") String authorization
    );

    @x3.o_2("api/customer/login")
    Call<TokenResponse> login(@x3.a_2 LoginRequest request);

    @x3.o_2("api/device/v1/enroll")
    Call<DeviceEnrollmentResponse> enroll(@x3.a_2 DeviceEnrollmentRequest body);

    @x3.o_2("api/device/v1/report/{imei}")
    Call<F_2> report(
            @x3.s_2("imei") String imei,
            @x3.i_2("Authorization") String authorization,
            @x3.a_2 DeviceAppliedReport body);

    @x3.o_2("api/device/v1/push-token/{imei}")
    Call<F_2> registerPush(
            @x3.s_2("imei") String imei,
            @x3.i_2("Authorization") String authorization,
            @x3.a_2 BoardPushRegistrationWorker.PushToken body);

    /**
     * Unlike the status call, this request sends no Authorization header.
     */
    @x3.f_2("socket/{imei}")
    Call<List<UserData>> getUserData(@x3.s_2("imei") String imei);
}
