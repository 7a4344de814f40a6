// Stand-in for WorkManager's Worker: a unit of work run off the main thread with the app context.
package androidx.work;

import android.content.Context;

public abstract class Worker {
    public final Context i;

    public Worker(Context appContext, WorkerParameters params) {
        this.i = appContext;
    }

    public abstract u0.o_2 f();
}
