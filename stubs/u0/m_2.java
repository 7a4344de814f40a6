// Stand-in for WorkManager's Result.Retry: the work runs again after a backoff.
package u0;

public final class m_2 extends o_2 {
}
