package com.example.tv_block;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start (start.sh): the board provisioned and opened from its launcher, against the server in board.server.url. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        TestSupport.setUp();
        Application app = RuntimeEnvironment.getApplication();
        // The device's id, as Android gives every board one.
        Settings.Secure.putString(app.getContentResolver(), "android_id", "board-start");
        // As the signed management tool does on a new board.
        System.out.println("Provisioned: " + SetupReadback.provision(app));
        ManagedBlockActivity launcher = Robolectric.buildActivity(ManagedBlockActivity.class).setup().get();
        System.out.println("Screen: " + launcher.messageText.getText());
        // The host starts the service that the launcher asked for.
        Intent monitoring = shadowOf(app).getNextStartedService();
        Robolectric.buildService(StatusCheckService.class, monitoring).create().startCommand(0, 1);
        TestSupport.await(() -> app.getSharedPreferences("board_control", 0).contains("status"));
        System.out.println("Screen: " + launcher.messageText.getText());
        System.out.println("Status service: " + SetupReadback.snapshot(app));
    }
}
