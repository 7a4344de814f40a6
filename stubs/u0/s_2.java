// Stand-in for WorkManager's OneTimeWorkRequest.Builder.
package u0;

import androidx.work.Worker;

/**
 * Requests carry only the worker class, no input data or constraints.
 */
public final class s_2 {
    private final Class<? extends Worker> worker;

    public s_2(Class<? extends Worker> worker) {
        this.worker = worker;
    }

    public t_2 b() {
        return new t_2(worker);
    }
}
