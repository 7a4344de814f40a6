// Stand-in for Kotlin's StringsKt: contains and indexOf on CharSequence.
package W2;

public final class f_2 {
    public static boolean F(CharSequence text, CharSequence other) {
        return text.toString().contains(other);
    }

    // The last two arguments (ignoreCase, default mask) are always false and 6 at the call site.
    public static int J(CharSequence text, char c, int from, boolean ignoreCase, int mask) {
        return text.toString().indexOf(c, from);
    }
}
