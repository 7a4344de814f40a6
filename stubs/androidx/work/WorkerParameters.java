// Stand-in for WorkManager's WorkerParameters: the workers here read nothing from it.
package androidx.work;

public final class WorkerParameters {
}
