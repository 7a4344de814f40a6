// Stand-in for WorkManager's ListenableWorker.Result; a plain instance is success.
package u0;

public class o_2 {
    public static o_2 a() {
        return new o_2();
    }
}
