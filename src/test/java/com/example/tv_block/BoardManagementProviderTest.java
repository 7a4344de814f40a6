/*
 * Tests the call operations of BoardManagementProvider against a MockWebServer, with android_id
 * "d1" and the manage permission granted. Inspect answers without the server, unknown operations
 * give "error", the query, insert, update and delete entry points throw SecurityException, and a
 * missing permission or a non-matching signer makes provision throw. Provision logs in once,
 * stores the token and starts StatusCheckService; credential reset and factory reset each need
 * their own conditions met.
 */
package com.example.tv_block;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.os.Bundle;
import android.provider.Settings;
import okhttp3.mockwebserver.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class BoardManagementProviderTest {
    static final String PERM = "com.example.tv_block.permission.MANAGE_BOARD";
    static final Class<SecurityException> SE = SecurityException.class;
    /**
     * As a JUnit rule the server is started before and shut down after each test.
     */
    @Rule public MockWebServer server = new MockWebServer();
    Application app = RuntimeEnvironment.getApplication();
    BoardManagementProvider provider;

    // Robolectric matches every signer.
    @Implements(className = "android.app.ApplicationPackageManager")
    public static class OtherSigner extends ShadowApplicationPackageManager {
        /**
         * Makes any two signers compare as not matching, so the provider sees a foreign caller.
         */
        @Implementation protected int checkSignatures(int a, int b) { return -3; }
    }

    @Before public void setUp() {
        TestSupport.setUp();
        TestSupport.server(server);
        Settings.Secure.putString(app.getContentResolver(), "android_id", "d1");
        shadowOf(app).grantPermissions(PERM);
        provider = Robolectric.setupContentProvider(BoardManagementProvider.class);
    }

    /**
     * Each call sends expected_device_id d1, matching the id set in setUp; key-value pairs after
     * it can override it, as d2 does, and a bundle without result reads as "error".
     */
    String call(String op, String... kv) {
        Bundle extras = new Bundle();
        extras.putString("expected_device_id", "d1");
        for (int i = 0; i < kv.length; i += 2) extras.putString(kv[i], kv[i + 1]);
        return provider.call(op, null, extras).getString("result", "error");
    }

    @Test public void inspectAndRefusals() {
        assertEquals("OBSAREL_SETUP_READBACK", call("inspect"));
        // Null extras still yield setup_status, a JSON text holding the device id.
        assertTrue(provider.call("inspect", null, null).getString("setup_status").contains(":\"d1\""));
        assertEquals("error", call("wipe_all"));
        assertThrows(SE, () -> provider.query(null, null, null, null, null));
        assertThrows(SE, () -> provider.insert(null, null));
        assertThrows(SE, () -> provider.update(null, null, null, null));
        assertThrows(SE, () -> provider.delete(null, null, null));
        shadowOf(app).denyPermissions(PERM);
        assertThrows(SE, () -> call("provision"));
        // None of these calls reached the server.
        assertEquals(0, server.getRequestCount());
    }

    @Test public void provisionOnceThenReset() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"token\":\"t1\"}"));
        call("provision");
        // The repeat makes no request: the request count stays at one.
        call("provision");
        assertEquals(1, server.getRequestCount());
        assertEquals("t1", DeviceCredentialStore.decrypt(app, "token"));
        assertEquals(new ComponentName(app, StatusCheckService.class), shadowOf(app).getNextStartedService().getComponent());
        // A mismatching expected device id is refused.
        assertEquals("error", call("reset_permission", "action", "credentials", "expected_device_id", "d2"));
        call("reset_permission", "action", "credentials");
        assertFalse(DeviceCredentialStore.securityPrefs(app).contains("token"));
    }

    @Test public void factoryReset() {
        ShadowDevicePolicyManager dpm = shadowOf(app.getSystemService(DevicePolicyManager.class));
        // Confirmation alone is refused before the app is device owner; once it is owner, a call
        // without confirm is refused too, and only the confirmed call wipes, exactly once.
        assertEquals("error", call("factory_reset", "confirm", "FACTORY_RESET"));
        dpm.setDeviceOwner(new ComponentName(app, MyDeviceAdminReceiver.class));
        assertEquals("error", call("factory_reset"));
        call("factory_reset", "confirm", "FACTORY_RESET");
        assertEquals(1, dpm.getWipeCalledTimes());
    }

    @Test @Config(shadows = OtherSigner.class) public void otherSignerRefused() {
        assertThrows(SE, () -> call("provision"));
        assertEquals(0, server.getRequestCount());
    }

    @Test public void login() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"token\":\"c1\"}"));
        assertEquals("c1", PushRegistration.get().api().login(new LoginRequest("u", "p")).execute().body().token);
        // The login body is JSON with exactly the username and password fields.
        assertEquals("{\"username\":\"u\",\"password\":\"p\"}", server.takeRequest().getBody().readUtf8());
    }
}
