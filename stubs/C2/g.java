// Stand-in for Kotlin's Result.exceptionOrNull.
package C2;

public final class g {
    public static Throwable a(Object result) {
        return result instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) result).exception : null;
    }
}
