// Stand-in for WorkManagerImpl: one per application, holding its executor and the unique names still running.
package v0;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public final class p_2 {
    private static p_2 instance;

    final Context context;
    final Set<String> running = new HashSet<>();
    // Daemon threads, so pending retries never keep the process alive.
    final ScheduledExecutorService executor = Executors.newScheduledThreadPool(2, r -> {
        Thread thread = new Thread(r, "work");
        thread.setDaemon(true);
        return thread;
    });

    private p_2(Context context) {
        this.context = context;
    }

    public static synchronized p_2 z(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new p_2(app);
        }
        return instance;
    }
}
