/*
 * Tests the block screen and the Wi-Fi settings session under Robolectric: the message and lock
 * task mode follow the "status" key of "board_control", the session opens only for the device
 * owner, and ElapsedChecker ends it after 300000 ms or on a changed boot count. Helpers write the
 * Settings.Global boot_count, preferences and the device owner through shadows, and setUp starts
 * each test at boot 3 with both BuildFlags static flags cleared.
 */
package com.example.tv_block;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.app.admin.*;
import android.content.*;
import android.content.pm.*;
import android.os.*;
import android.provider.Settings;
import android.view.*;
import android.widget.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class ManagedBlockActivityTest {
    static String WIFI = "com.android.settings", WAIT = "Waiting for the board status.";
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.setUp();
        // Sessions record this boot count; a session stored for another boot counts as ended, as
        // the last rules test shows.
        boot(3);
        BuildFlags.wifiSessionOpen = BuildFlags.restartPending = false;
    }

    void owner() {
        shadowOf(app.getSystemService(DevicePolicyManager.class))
                .setDeviceOwner(new ComponentName(app, MyDeviceAdminReceiver.class));
    }
    void boot(int count) { Settings.Global.putInt(app.getContentResolver(), "boot_count", count); }
    SharedPreferences prefs(String name) { return app.getSharedPreferences(name, 0); }
    void status(String s) { prefs("board_control").edit().putString("status", s).commit(); }
    ManagedBlockActivity open() { return Robolectric.setupActivity(ManagedBlockActivity.class); }
    static String text(ManagedBlockActivity a) { return a.messageText.getText().toString(); }
    static String cls(Intent i) { return i.getComponent().getClassName(); }

    @Test
    public void launchShowsStateAndMonitors() {
        owner();
        var a = open();
        assertEquals(WAIT, text(a));
        assertEquals(StatusCheckService.class.getName(), cls(shadowOf(app).getNextStartedService()));
        status("blocked");
        // Writing the preference alone updates the open screen, with no relaunch.
        assertEquals("This board is blocked.", text(a));
        assertTrue(shadowOf(a).isLockTask());
        status("active");
        assertEquals("This board is active.", text(a));
        assertFalse(shadowOf(a).isLockTask());
    }

    @Test
    public void wifiSessionOnlyAsDeviceOwner() {
        var handler = new ResolveInfo();
        handler.activityInfo = new ActivityInfo();
        handler.activityInfo.packageName = WIFI;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Settings.ACTION_WIFI_SETTINGS), handler);
        status("blocked");
        var a = open();
        a.openWifiSettings();
        // A settings handler exists, yet without device ownership the session is refused with this
        // message.
        assertEquals("Native Wi-Fi owner/handler unavailable", text(a));
        owner();
        a.openWifiSettings();
        assertEquals(WIFI, prefs("native_wifi_session").getString("package", null));
        assertTrue(BuildFlags.wifiSessionOpen);
        // The clock has not moved, so the whole 300000 ms session remains.
        assertEquals(300000, ElapsedChecker.remainingLockMillis(app));
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
    }

    @Test
    public void endedSessionClosedAndBlockScreenReturns() {
        owner();
        BuildFlags.restartPending = true;
        ElapsedChecker.startWifiSession(app, WIFI);
        // Moves the shadow clock exactly the session length past its start.
        SystemClock.setCurrentTimeMillis(SystemClock.elapsedRealtime() + 300000);
        ElapsedChecker.enforceBlockSession(app);
        assertFalse(BuildFlags.wifiSessionOpen);
        // With restartPending set, ending the session brings the block screen back.
        assertEquals(ManagedBlockActivity.class.getName(), cls(shadowOf(app).getNextStartedActivity()));
        BuildFlags.restartPending = false;
        ElapsedChecker.startWifiSession(app, WIFI);
        boot(4);
        ElapsedChecker.enforceBlockSession(app);
        // The boot count now differs from the recorded 3, and with restartPending false no block
        // screen is started.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void updateOpensUpdateScreen() {
        // The update button is reached by index, as the third child of the second child of the
        // message's parent, so this test depends on the layout's view order.
        var a = open();
        ((ViewGroup) ((ViewGroup) a.messageText.getParent()).getChildAt(1)).getChildAt(2).performClick();
        assertEquals(BoardUpdateActivity.class.getName(), cls(shadowOf(a).getNextStartedActivity()));
    }

    @Test
    public void languageSpinnerSwitchesScreen() {
        var a = open();
        ((Spinner) a.messageText.getRootView().findViewWithTag("obsarel.ui.language")).setSelection(1);
        // The selection listener runs through the main looper, so it is idled before reading the
        // text.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(WAIT, text(a));
    }

    @Test
    public void remainingLockMillisRules() {
        // No stored session gives Long.MAX_VALUE.
        assertEquals(Long.MAX_VALUE, ElapsedChecker.remainingLockMillis(app));
        SystemClock.setCurrentTimeMillis(600000);
        long now = SystemClock.elapsedRealtime();
        // Started 60000 ms ago: 300000 − 60000 leaves 240000.
        assertEquals(240000, session(now - 60000, 3));
        // Exactly 300000 ms gone gives 0, not a negative value.
        assertEquals(0, session(now - 300000, 3));
        // A start later than now also gives 0.
        assertEquals(0, session(now + 1, 3));
        // Boot 2 differs from the current count of 3.
        assertEquals(0, session(now, 2));
    }

    long session(long start, int boot) {
        // Writes the three keys that remainingLockMillis reads back.
        prefs("native_wifi_session").edit()
                .putBoolean("open", true).putLong("start", start).putInt("boot", boot).commit();
        return ElapsedChecker.remainingLockMillis(app);
    }
}
