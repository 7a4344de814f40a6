/*
 * store encrypts a value with AES-GCM under a key in Android's keystore, prefixes the IV and saves
 * it as Base64 in board_security. decrypt splits that IV off again and opens the value. secretKey
 * loads the key, or generates it on first use, and is synchronized, so concurrent first calls
 * cannot both create it.
 */
package com.example.tv_block;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/** The board's secrets in board_security, sealed with AES-GCM under a key that Android's keystore holds. */
public final class DeviceCredentialStore {
    /**
     * Changing the alias makes every stored value unreadable, as decrypt would use a different
     * key.
     */
    private static final String KEY_ALIAS = "board_credentials";

    /**
     * Other code uses these preferences directly to test for or remove entries without decrypting.
     */
    public static SharedPreferences securityPrefs(Context context) {
        return context.getSharedPreferences("board_security", Context.MODE_PRIVATE);
    }

    // Returns the stored value, or null when none is stored.
    public static String decrypt(Context context, String key) throws GeneralSecurityException {
        String stored = securityPrefs(context).getString(key, null);
        if (stored == null) return null;
        // The 12-byte IV is stored ahead of the sealed value.
        byte[] sealed = Base64.decode(stored, Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // The first 12 bytes are the IV and the tag is 128 bits; a tampered value fails in
        // doFinal.
        cipher.init(Cipher.DECRYPT_MODE, secretKey(), new GCMParameterSpec(128, sealed, 0, 12));
        return new String(cipher.doFinal(sealed, 12, sealed.length - 12), StandardCharsets.UTF_8);
    }

    public static void store(Context context, String key, String value) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // The keystore picks a fresh IV for every encryption.
        cipher.init(Cipher.ENCRYPT_MODE, secretKey());
        byte[] body = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
        // For example, a 12-byte IV, a 5-byte value and a 16-byte tag give 33 bytes.
        byte[] sealed = ByteBuffer.allocate(cipher.getIV().length + body.length).put(cipher.getIV()).put(body).array();
        // commit writes synchronously, so a failed save surfaces as an exception.
        if (!securityPrefs(context).edit().putString(key, Base64.encodeToString(sealed, Base64.NO_WRAP)).commit()) {
            throw new GeneralSecurityException("Credential could not be saved");
        }
    }

    private static synchronized SecretKey secretKey() throws GeneralSecurityException {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        try {
            keyStore.load(null);
        } catch (IOException e) {
            throw new GeneralSecurityException(e);
        }
        SecretKey key = (SecretKey) keyStore.getKey(KEY_ALIAS, null);
        if (key != null) return key;
        KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        generator.init(new KeyGenParameterSpec.Builder(KEY_ALIAS,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .build());
        // The key is generated inside the keystore and is only usable for GCM without padding.
        return generator.generateKey();
    }
}
