// Stand-in for WorkManager's OneTimeWorkRequest: which worker class to run.
package u0;

import androidx.work.Worker;

public final class t_2 {
    public final Class<? extends Worker> worker;

    public t_2(Class<? extends Worker> worker) {
        this.worker = worker;
    }
}
