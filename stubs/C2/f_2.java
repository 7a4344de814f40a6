// Stand-in for Kotlin's Result.Failure: a failed result holding its Throwable.
package C2;

public final class f_2 {
    public final Throwable i;

    public f_2(Throwable i) {
        this.i = i;
    }
}
