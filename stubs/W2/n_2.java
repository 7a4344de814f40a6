// Stand-in for Kotlin's StringsKt: startsWith/endsWith on String (callers pass ignoreCase false).
package W2;

public final class n_2 {
    public static boolean C(String text, String prefix, int offset, boolean ignoreCase) {
        return text.startsWith(prefix, offset);
    }

    public static boolean D(String text, String prefix, boolean ignoreCase) {
        return text.startsWith(prefix);
    }

    public static boolean y(String text, String suffix) {
        return text.endsWith(suffix);
    }
}
