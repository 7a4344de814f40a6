// Stand-in for WorkContinuationImpl: unique work that keeps the first while that name still runs.
package v0;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import android.content.Context;

import java.util.List;
import java.util.concurrent.TimeUnit;

public final class k_2 {
    private final p_2 manager;
    private final String name;
    private final List<u0.t_2> requests;

    public k_2(p_2 manager, String name, int policy, List<u0.t_2> requests) {
        this.manager = manager;
        this.name = name;
        this.requests = requests;
    }

    public void v() {
        synchronized (manager.running) {
            if (!manager.running.add(name)) return;
        }
        manager.executor.execute(() -> run(0));
    }

    // Runs the requests from index on; a retry runs that request again after the backoff.
    private void run(int index) {
        try {
            for (; index < requests.size(); index++) {
                Worker worker = requests.get(index).worker
                        .getConstructor(Context.class, WorkerParameters.class)
                        .newInstance(manager.context, new WorkerParameters());
                if (worker.doWork() instanceof u0.m_2) {
                    int again = index;
                    manager.executor.schedule(() -> run(again), 10, TimeUnit.SECONDS);
                    return;
                }
            }
        } catch (ReflectiveOperationException | RuntimeException failed) {
            // A failed worker ends the work, as WorkManager does.
        }
        synchronized (manager.running) {
            manager.running.remove(name);
        }
    }
}
