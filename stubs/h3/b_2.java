// Stand-in for OkHttp's Util: the hex digit table and hex digit parsing.
package h3;

import java.nio.charset.StandardCharsets;

public final class b_2 {
    public static final byte[] a = "0123456789abcdef".getBytes(StandardCharsets.US_ASCII);

    // Only ASCII hex digits count; Character.digit alone would accept other scripts' digits.
    public static int q(char c) {
        return c < 128 ? Character.digit(c, 16) : -1;
    }
}
