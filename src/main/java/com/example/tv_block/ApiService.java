/*
 * Declares the Retrofit HTTP calls to the backend: customer login, device enrollment, status
 * polling, reporting applied commands, push-token registration and a socket user-data fetch.
 * Device-scoped calls put the device identifier into the URL path. All of them except getUserData
 * also take an Authorization header that the caller builds.
 */
package com.example.tv_block;

import okhttp3.ResponseBody;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ApiService {
    @GET("api/device/v1/status/{imei}")
    Call<List<UserData>> getSecureStatus(
            @Path("imei") String imei,
            @Header("Authorization") String authorization
    );

    @POST("api/customer/login")
    Call<TokenResponse> login(@Body LoginRequest request);

    @POST("api/device/v1/enroll")
    Call<DeviceEnrollmentResponse> enroll(@Body DeviceEnrollmentRequest body);

    @POST("api/device/v1/report/{imei}")
    Call<ResponseBody> report(
            @Path("imei") String imei,
            @Header("Authorization") String authorization,
            @Body DeviceAppliedReport body);

    @POST("api/device/v1/push-token/{imei}")
    Call<ResponseBody> registerPush(
            @Path("imei") String imei,
            @Header("Authorization") String authorization,
            @Body BoardPushRegistrationWorker.PushToken body);

    @GET("socket/{imei}")
    Call<List<UserData>> getUserData(@Path("imei") String imei);
}
