package com.example.tv_block;

import android.content.Context;
import android.provider.Settings;
import android.util.Base64;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** Accepts a status answer only with a lease the server signed with this board's token. */
public final class LeaseAuthorizer {
    public static BoardStatus authorize(Context context, UserData userData, long serverTime) throws GeneralSecurityException {
        UserData.Lease lease = userData.lease;
        String token = DeviceCredentialStore.decrypt(context, "token");
        if (lease == null || lease.signature == null || lease.command_id == null || token == null) {
            throw new SecurityException("Signed lease unavailable");
        }
        String signed = lease.command_id + "\n" + lease.status + "\n" + lease.state + "\n" + lease.device_id + "\n" + lease.issued_at + "\n" + lease.expires_at;
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(token.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        byte[] expected = mac.doFinal(signed.getBytes(StandardCharsets.UTF_8));
        byte[] given;
        try {
            given = Base64.decode(lease.signature, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new SecurityException("Lease signature malformed");
        }
        // MessageDigest.isEqual takes the same time wherever the bytes differ.
        if (!MessageDigest.isEqual(expected, given)) {
            throw new SecurityException("Lease signature invalid");
        }
        String deviceId = Settings.Secure.getString(context.getContentResolver(), "android_id");
        if (deviceId == null || !deviceId.equals(lease.device_id)) {
            throw new SecurityException("Lease issued for another device");
        }
        // The lease must cover the status the answer carries, or a replayed lease could unblock.
        if (lease.status == null || userData.status == null || !lease.status.trim().equalsIgnoreCase(userData.status.trim())) {
            throw new SecurityException("Lease status differs from the answer");
        }
        // The server's clock decides, since the board's own clock may be wrong.
        if (serverTime < lease.issued_at || serverTime > lease.expires_at) {
            throw new SecurityException("Lease outside its validity");
        }
        if (!DeviceCredentialStore.securityPrefs(context).edit().putString("lease", new Gson().toJson(lease)).commit()) {
            throw new SecurityException("Lease could not be stored");
        }
        return new BoardStatus(lease.command_id, lease.state);
    }
}
