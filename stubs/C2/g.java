// Stand-in for Kotlin's Result.exceptionOrNull.
package C2;

public final class g {
    public static Throwable a(Object result) {
        return result instanceof f_2 ? ((f_2) result).i : null;
    }
}
