package com.example.tv_block;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import keystore.DeviceKeyStoreProvider;
import okhttp3.mockwebserver.MockWebServer;

/** Shared set-up: the keystore stand-in, the server setting, and waiting on the main looper. */
public final class TestSupport {
    public static void setUp() {
        DeviceKeyStoreProvider.install();
        BuildFlags.restartPending = false;
        BuildFlags.wifiSessionOpen = false;
    }

    public static void server(MockWebServer server) {
        System.setProperty("board.server.url", server.url("/").toString());
    }

    // Runs the main looper until the condition holds; 10 s at most.
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; !condition.getAsBoolean(); i++) {
            if (i == 500) fail("Condition not reached");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
