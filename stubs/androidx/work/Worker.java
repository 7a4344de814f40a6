// Stand-in for WorkManager's Worker: a unit of work run off the main thread with the app context.
package androidx.work;

import android.content.Context;

public abstract class Worker {
    private final Context appContext;

    public Worker(Context appContext, WorkerParameters params) {
        this.appContext = appContext;
    }

    public final Context getApplicationContext() {
        return appContext;
    }

    public abstract u0.o_2 doWork();
}
