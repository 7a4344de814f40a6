/*
 * Tests StatusCheckService's polling under Robolectric against a MockWebServer whose dispatcher
 * records every path and report body. Without a stored token the service reads the unsigned
 * /socket/ answer; once a token exists it reads /status/ and accepts only a lease HMAC-signed with
 * that token for this board, inside its time window and with a Date header. The tests cover block
 * and unblock, reports, holding checks on a completed command until a wake or push, not-registered
 * and Retry-After backoff, and waiting for a network.
 */
package com.example.tv_block;

import static com.example.tv_block.TestSupport.await;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.DetailedState;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import okhttp3.internal.http.HttpDate;
import okhttp3.mockwebserver.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class StatusCheckServiceTest {
    static final String DEV = "board1", TOKEN = "t0k3n";
    @Rule public final MockWebServer server = new MockWebServer();
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Thread-safe lists and a volatile answer, because the dispatcher runs on the server's threads
     * while the test reads and swaps them.
     */
    final List<String> paths = new CopyOnWriteArrayList<>(), reports = new CopyOnWriteArrayList<>();
    volatile MockResponse answer;

    @Before
    public void setUp() {
        TestSupport.setUp();
        TestSupport.server(server);
        Settings.Secure.putString(app.getContentResolver(), "android_id", DEV);
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest r) {
                String p = r.getPath();
                paths.add(p);
                if (p.contains("/report/")) reports.add(r.getBody().readUtf8());
                // /status/ and /socket/ share one answer; reports get 200 and every other path
                // 404.
                return p.contains("/status/") || p.contains("/socket/") ? answer : new MockResponse().setResponseCode(p.contains("/report/") ? 200 : 404);
            }
        });
    }

    // A lease signed with key, valid 2 min from now + from.
    static MockResponse signed(String cmd, String status, String state, String dev, long from, String key) throws Exception {
        // lease() passes from = -60000, so issued_at is a minute ago and expires_at a minute
        // ahead.
        long t = System.currentTimeMillis() + from;
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key.getBytes(UTF_8), "HmacSHA256"));
        // The signed text is command id, status, state, device id, issued and expiry times joined
        // by newlines.
        String sig = Base64.getEncoder().encodeToString(mac.doFinal(String.join("\n", cmd, status, state, dev, "" + t, "" + (t + 120000)).getBytes(UTF_8)));
        // Single quotes are swapped for double quotes after formatting to give valid JSON.
        return ok(String.format("[{'status':'%s','lease':{'command_id':'%s','status':'%s','state':'%s','device_id':'%s','issued_at':%d,'expires_at':%d,'signature':'%s'}}]",
                status, cmd, status, state, dev, t, t + 120000, sig).replace('\'', '"'));
    }

    static MockResponse ok(String body) {
        // The Date header carries the current time in HTTP date form.
        return new MockResponse().setBody(body).setHeader("Date", HttpDate.format(new Date()));
    }

    static MockResponse lease(String cmd, String status, String state) throws Exception {
        return signed(cmd, status, state, DEV, -60000, TOKEN);
    }

    StatusCheckService start() {
        return Robolectric.buildService(StatusCheckService.class).create().startCommand(0, 1).get();
    }

    void token() throws Exception {
        DeviceCredentialStore.store(app, "token", TOKEN);
    }

    long count(String part) {
        return paths.stream().filter(p -> p.contains(part)).count();
    }

    String health(String key) {
        return app.getSharedPreferences("obsarel_health", 0).getString(key, "");
    }

    static void later(int s) {
        // Advances the main looper clock, running the timers that fall due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(s));
    }

    @Test
    public void blockedReportsOnceActiveUnblocks() throws Exception {
        token();
        answer = lease("c1", "blocked", "pending");
        start();
        // A blocked lease sets restartPending and sends exactly one report.
        await(() -> BuildFlags.restartPending && reports.size() == 1);
        assertEquals(ManagedBlockActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("c1", health("command"));
        assertTrue(reports.get(0).contains(":\"c1\""));
        // Capitalised and with a trailing space, this status still counts as active.
        answer = lease("c2", "Active ", "pending");
        // 31 s of looper time is enough for the next poll.
        later(31);
        await(() -> !BuildFlags.restartPending && reports.size() == 2);
        assertTrue(reports.get(1).contains(":\"c2\""));
    }

    @Test
    public void completedHoldsUntilWake() throws Exception {
        token();
        answer = lease("c1", "blocked", "completed");
        var s = start();
        // A completed command makes the service hold further checks.
        await(() -> s.checksHeld);
        Object first = s.checkCall;
        later(61);
        // After 61 s no new call has replaced the held one.
        assertSame(first, s.checkCall);
        // A COMMAND_WAKE start releases the hold at once.
        s.onStartCommand(new Intent("com.example.tv_block.COMMAND_WAKE"), 0, 2);
        await(() -> count("/status/") == 2);
    }

    @Test
    public void pushDuringCheckChecksAgainAtOnce() throws Exception {
        token();
        answer = lease("c1", "blocked", "completed");
        var s = start();
        // Runs the first check.
        later(0);
        // Raising push_sequence as a push does leads to a second check, which holds again.
        app.getSharedPreferences("board_control", 0).edit().putLong("push_sequence", 1).commit();
        await(() -> count("/status/") == 2 && s.checksHeld);
    }

    @Test
    public void rejectedLeaseKeepsPolicy() throws Exception {
        token();
        app.getSharedPreferences("board_control", 0).edit().putString("status", "blocked").commit();
        BuildFlags.restartPending = true;
        // Each is refused: wrong key, another device id, issued an hour ahead, and no Date header.
        MockResponse[] rejected = {
                signed("c1", "active", "pending", DEV, -60000, "bad"),
                signed("c1", "active", "pending", "board2", -60000, TOKEN),
                signed("c1", "active", "pending", DEV, 3600000, TOKEN),
                lease("c1", "active", "pending").removeHeader("Date")};
        for (MockResponse r : rejected) {
            answer = r;
            // Cleared each round so the wait sees this round's rejection.
            app.getSharedPreferences("obsarel_health", 0).edit().putString("error", "").commit();
            start();
            await(() -> health("error").contains("rejected"));
            assertTrue(BuildFlags.restartPending);
        }
    }

    @Test
    public void unsignedOnlyBeforeToken() throws Exception {
        // No token yet, so the unsigned answer is obeyed.
        answer = ok("[{\"status\":\"blocked\"}]");
        start();
        await(() -> BuildFlags.restartPending);
        token();
        answer = ok("[{\"status\":\"active\"}]");
        later(31);
        await(() -> health("error").contains("rejected"));
        // Once a token exists, the next poll goes to /status/, only once, and its unsigned answer
        // is refused, keeping the block.
        assertEquals(1, count("/status/"));
        assertTrue(BuildFlags.restartPending);
    }

    @Test
    public void notRegisteredOnceAndRetryAfter() throws Exception {
        answer = new MockResponse().setResponseCode(404);
        var s = start();
        // A 404 marks the board unregistered.
        await(() -> s.notRegisteredWarned);
        later(60);
        await(() -> count("/socket/") == 2 && !s.backoff.suspended);
        // The warning is logged once, though two polls failed.
        assertEquals(1, ShadowLog.getLogsForTag("StatusCheckService").stream().filter(l -> l.msg.contains("not registered")).count());
        // The deadline sits 60000 ms ahead of the current clock.
        assertEquals(SystemClock.elapsedRealtime() + 60000, s.backoff.deadline);
        // An empty list also counts as not registered.
        answer = ok("[]");
        var e = start();
        await(() -> e.notRegisteredWarned);
        answer = new MockResponse().setResponseCode(429).setHeader("Retry-After", "120");
        var b = start();
        await(() -> b.backoff.deadline > 0 && !b.backoff.suspended);
        // Retry-After 120 puts the next try 120000 ms ahead.
        assertEquals(SystemClock.elapsedRealtime() + 120000, b.backoff.deadline);
    }

    @Test
    public void offlineWaitsForNetwork() throws Exception {
        var cm = app.getSystemService(ConnectivityManager.class);
        // No active network, so the board is offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        answer = ok("[{\"status\":\"blocked\"}]");
        var s = start();
        later(0);
        assertNull(s.checkCall);
        // No call is started, and the next try is 5000 ms away.
        assertEquals(SystemClock.elapsedRealtime() + 5000, s.backoff.deadline);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(DetailedState.CONNECTED, 1, 0, true, true));
        // Reports the network back to the registered callbacks, which resumes the check.
        shadowOf(cm).getNetworkCallbacks().forEach(c -> c.onAvailable(null));
        await(() -> BuildFlags.restartPending);
    }
}
