// Stand-in for okio's Buffer, on the JDK's ByteArrayOutputStream.
package t3;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public final class g extends ByteArrayOutputStream {
    public void T(int b) {
        write(b);
    }

    // Lowercase hex without leading zeros; Long.toHexString reads the value as unsigned.
    public void V(long value) {
        writeBytes(Long.toHexString(value).getBytes(StandardCharsets.US_ASCII));
    }

    // Reading consumes the buffer.
    public String x() {
        String text = toString(StandardCharsets.UTF_8);
        reset();
        return text;
    }
}
