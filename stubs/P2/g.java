// Stand-in for Kotlin's Intrinsics: null-safe equals, null checks and char compare.
package P2;

import java.util.Objects;

public final class g {
    public static boolean a(Object first, Object second) {
        return Objects.equals(first, second);
    }

    // A platform call returned null where the code expects a value.
    public static void e(Object value, String expression) {
        if (value == null) throw new NullPointerException(expression + " must not be null");
    }

    // A caller passed null for a parameter that takes none.
    public static void f(Object value, String name) {
        if (value == null) throw new IllegalArgumentException("Parameter specified as non-null is null: " + name);
    }

    public static int h(int first, int second) {
        return Integer.compare(first, second);
    }
}
