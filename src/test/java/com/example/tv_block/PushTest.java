/*
 * Tests push handling under Robolectric against MockWebServer: BoardMessagingService stores a new
 * FCM token encrypted and it is uploaded once, the registration worker skips an unchanged token, a
 * failed upload leaves no "registered" mark, and a command push for this board bumps the push
 * sequence and starts StatusCheckService with COMMAND_WAKE. setUp gives the board android_id
 * "board1" and the stored credential "cred" that uploads send.
 */
package com.example.tv_block;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    @Rule public MockWebServer server = new MockWebServer();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
        TestSupport.server(server);
        // android_id is the board id: it appears in the upload path and is matched against the
        // device_id of pushes.
        Settings.Secure.putString(app.getContentResolver(), "android_id", "board1");
        // Sent back as the Bearer credential of each upload.
        DeviceCredentialStore.store(app, "token", "cred");
    }

    private u0.o_2 register() {
        // Runs the worker synchronously on the test thread.
        return new BoardPushRegistrationWorker(app, new androidx.work.WorkerParameters()).doWork();
    }

    private void push(String kind, String device) {
        // A fresh service per push, with the data map as the message.
        Robolectric.setupService(BoardMessagingService.class).onMessageReceived(new com.google.firebase.messaging.RemoteMessage(Map.of("kind", kind, "device_id", device)));
    }

    @Test
    public void newTokenIsStoredEncryptedAndRegisteredOnce() throws Exception {
        server.enqueue(new MockResponse());
        Robolectric.setupService(BoardMessagingService.class).onNewToken("fcm1");
        // The upload after onNewToken finishes off the test thread, so the test waits for the
        // "registered" mark.
        TestSupport.await(() -> app.getSharedPreferences("push_registration", 0).contains("registered"));
        assertEquals("fcm1", DeviceCredentialStore.decrypt(app, "fcm_token"));
        // The stored preference value differs from the token, so it is not kept as plaintext.
        assertNotEquals("fcm1", DeviceCredentialStore.securityPrefs(app).getString("fcm_token", null));
        RecordedRequest request = server.takeRequest();
        assertEquals("/api/device/v1/push-token/board1", request.getPath());
        assertEquals("Bearer cred", request.getHeader("Authorization"));
        assertTrue(request.getBody().readUtf8().contains("\"fcm_token\":\"fcm1\""));
        // Exactly one upload was made.
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void sameTokenIsNotSentAgainButAChangeIs() throws Exception {
        // Two responses for the two expected uploads: "a" once, nothing for the repeated "a", then
        // "b".
        server.enqueue(new MockResponse());
        server.enqueue(new MockResponse());
        DeviceCredentialStore.store(app, "fcm_token", "a");
        register();
        register();
        DeviceCredentialStore.store(app, "fcm_token", "b");
        register();
        assertEquals(2, server.getRequestCount());
        // Skips the first upload, of "a".
        server.takeRequest();
        assertTrue(server.takeRequest().getBody().readUtf8().contains("\"fcm_token\":\"b\""));
    }

    @Test
    public void failedUploadIsRetried() throws Exception {
        // The server answers the upload with 500.
        server.enqueue(new MockResponse().setResponseCode(500));
        DeviceCredentialStore.store(app, "fcm_token", "a");
        assertTrue(register() instanceof u0.m_2);
        // No mark is written when the upload fails.
        assertFalse(app.getSharedPreferences("push_registration", 0).contains("registered"));
    }

    @Test
    public void commandPushForThisBoardWakesStatusCheck() {
        push("command_changed", "board1");
        // One accepted push raises the sequence from 0 to 1.
        assertEquals(1, PushRegistration.pushSequence(app));
        assertTrue(app.getSharedPreferences("board_control", 0).getBoolean("push_verification_pending", false));
        Intent wake = shadowOf(app).getNextStartedService();
        assertEquals(StatusCheckService.class.getName(), wake.getComponent().getClassName());
        assertEquals("com.example.tv_block.COMMAND_WAKE", wake.getAction());
        // The fallback worker sends the same wake.
        assertFalse(new BoardCommandWakeWorker(app, new androidx.work.WorkerParameters()).doWork() instanceof u0.m_2);
        assertEquals("com.example.tv_block.COMMAND_WAKE", shadowOf(app).getNextStartedService().getAction());
    }

    @Test
    public void otherKindOrOtherBoardIsIgnored() {
        // Wrong kind for this board.
        push("other", "board1");
        // Right kind for another board.
        push("command_changed", "board2");
        // Neither push counts nor starts the service.
        assertEquals(0, PushRegistration.pushSequence(app));
        assertNull(shadowOf(app).getNextStartedService());
    }
}
