/*
 * Runs the update screen, the automatic update worker and the install-result receiver against a
 * MockWebServer whose dispatcher serves an update manifest and the APK text. setUp puts the
 * SHA-256 of served into the manifest, so a test that changes served afterwards gets a body that
 * no longer matches. code becomes the manifest's version_code, and a negative code turns the
 * manifest answer into HTTP 500. While hold is set the APK answer waits, which keeps the download
 * state visible.
 */
package com.example.tv_block;

import static android.content.pm.PackageInstaller.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.*;
import android.net.Uri;
import java.security.MessageDigest;
import okhttp3.mockwebserver.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BoardUpdateTest {
    String served = "apk 1.15";
    int code = 15;
    /**
     * Volatile because the dispatcher thread reads it in a loop while the test thread clears it.
     */
    volatile boolean hold;
    Application app = RuntimeEnvironment.getApplication();
    SharedPreferences install = app.getSharedPreferences("board_update_install", 0);
    MockWebServer server = new MockWebServer();

    @Before public void setUp() throws Exception {
        TestSupport.setUp();
        String sha = "";
        // Upper-case hex of the digest, two characters per byte, of served in the platform
        // charset.
        for (byte b : MessageDigest.getInstance("SHA-256").digest(served.getBytes())) sha += String.format("%02X", b);
        // Left open; dispatch appends the current code and the closing brace on every request.
        String manifest = "{version_name:'1.15',url:'u.apk',sha256:'" + sha + "',size:8,version_code:";
        server.setDispatcher(new Dispatcher() {
            public MockResponse dispatch(RecordedRequest r) throws InterruptedException {
                // Only the APK path, ending in "apk", gets the body; every other request gets the
                // manifest.
                if (r.getPath().endsWith("apk")) {
                    while (hold) Thread.sleep(5);
                    return new MockResponse().setBody(served);
                }
                return new MockResponse().setResponseCode(code < 0 ? 500 : 200).setBody(manifest + code + "}");
            }
        });
        TestSupport.server(server);
    }

    /**
     * Builds the screen and waits until its status text contains the given text.
     */
    BoardUpdateActivity shows(String text) throws Exception {
        var a = Robolectric.buildActivity(BoardUpdateActivity.class).setup().get();
        TestSupport.await(() -> a.statusText.getText().toString().contains(text));
        return a;
    }

    Intent started(BoardUpdateActivity a) throws Exception {
        Intent[] n = new Intent[1];
        // The array lets the lambda hand the started intent back out.
        TestSupport.await(() -> (n[0] = shadowOf(a).getNextStartedActivity()) != null);
        return n[0];
    }

    @Test public void upToDate() throws Exception {
        // Version code 14 reads as up to date, while 15, the default, is offered.
        code = 14;
        shows("up to date");
    }

    @Test public void progressThenInstaller() throws Exception {
        // With install permission already granted, the download goes straight on to the installer.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        hold = true;
        var a = shows("Downloading");
        hold = false;
        var view = started(a);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The installer is opened on a content URI.
        assertEquals("content", view.getScheme());
    }

    @Test public void permissionDialog() throws Exception {
        var a = shows("permission required");
        // The positive button opens the unknown-app sources setting; granting and returning a
        // result then leads on to the installer.
        ShadowAlertDialog.getLatestAlertDialog().getButton(-1).performClick();
        var setting = started(a);
        assertTrue(setting.getAction().contains("UNKNOWN_APP"));
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(a).receiveResult(setting, 0, null);
        assertEquals(Intent.ACTION_VIEW, started(a).getAction());
    }

    @Test public void tampered() throws Exception {
        served = "apk 1.16";
        shows("SHA-256 does not match");
    }

    @Test public void deferred() throws Exception {
        // A stored blocked status defers the update.
        app.getSharedPreferences("board_control", 0).edit().putString("status", "blocked").commit();
        shows("deferred");
    }

    @Test public void autoWorker() throws Exception {
        var w = new BoardAutoUpdateWorker(app, new androidx.work.WorkerParameters());
        w.doWork();
        var c = app.getSharedPreferences("automatic_update_check", 0);
        assertTrue(c.getLong("checked_at", 0) > 0 && c.getString("result", "").endsWith("installer"));
        assertEquals(app.getPackageManager().getPackageInstaller().getAllSessions().get(0).getSessionId(),
                install.getInt("session", -1));
        // The worker records the installer session it opened, the expected version code and a
        // callback URI for the receiver.
        assertTrue(install.getLong("expected_code", 0) == 15 && install.contains("callback_uri"));
        // The manifest now fails with 500, and the worker stores the deferral with the exception
        // type.
        code = -1;
        w.doWork();
        assertEquals("Update check deferred: IOException", c.getString("result", ""));
    }

    void arm(long e) {
        // Session 7 and the callback "c:" match what receive sends, so the armed receiver accepts
        // that broadcast.
        install.edit().putInt("session", 7).putString("callback_uri", "c:").putLong("expected_code", e).commit();
    }

    String receive(String uri, int status) {
        new BoardUpdateInstallReceiver().onReceive(app, new Intent("com.example.tv_block.UPDATE_RESULT", Uri.parse(uri))
                .putExtra(EXTRA_SESSION_ID, 7).putExtra(EXTRA_STATUS, status)
                .putExtra(Intent.EXTRA_INTENT, new Intent("approve")));
        return install.getString("result", "");
    }

    @Test public void receiverRules() {
        arm(14);
        String ok = receive("c:", STATUS_SUCCESS);
        assertEquals("Update installed: v1.14", ok);
        // A second broadcast after the first result, or one with another URI, leaves the stored
        // result unchanged.
        assertEquals(ok, receive("c:", STATUS_FAILURE));
        arm(15);
        assertEquals(ok, receive("d:", STATUS_FAILURE));
        // The same success gives a different message when the expected code is 15 instead of 14.
        assertTrue(receive("c:", STATUS_SUCCESS).contains("abhi verify nahi"));
        arm(14);
        // A failure reports its status code, 1 for STATUS_FAILURE.
        assertTrue(receive("c:", STATUS_FAILURE).contains("status 1"));
        arm(14);
        assertTrue(receive("c:", STATUS_PENDING_USER_ACTION).contains("approval ka wait"));
        // Pending user action starts the activity the broadcast carries, unless restartPending is
        // set, in which case nothing is started and the message differs.
        assertEquals("approve", shadowOf(app).getNextStartedActivity().getAction());
        BuildFlags.restartPending = true;
        assertTrue(receive("c:", STATUS_PENDING_USER_ACTION).contains("approval nahi mili"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
