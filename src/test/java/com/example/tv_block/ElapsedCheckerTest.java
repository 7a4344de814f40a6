/*
 * Tests ElapsedChecker's static helpers under Robolectric, one group per test: pool sizing,
 * array-range list helpers, failure rethrow, host canonicalisation, HTTP status lines,
 * interleaving, and the EdgeEffect and trace wrappers, each compared with fixed results.
 */
package com.example.tv_block;

import static com.example.tv_block.ElapsedChecker.*;
import static org.junit.Assert.*;

import android.widget.EdgeEffect;
import java.io.IOException;
import java.net.ProtocolException;
import java.util.*;
import java.util.concurrent.ThreadPoolExecutor;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTrace;

@RunWith(RobolectricTestRunner.class)
public class ElapsedCheckerTest {
    @Test
    public void poolKeepsTwoToFourThreads() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) createThreadPool(true);
        int cores = Runtime.getRuntime().availableProcessors();
        // Expected size is 2 for up to three processors, else processors minus one capped at 4, so
        // 4 processors give 3 and 8 give 4.
        assertEquals(cores <= 3 ? 2 : Math.min(cores - 1, 4), pool.getCorePoolSize());
        pool.shutdown();
    }

    @Test
    public void collections() throws IOException {
        Object[] a = {"x", "y", null};
        // The two numbers act as start and count: (1, 2) covers "y" and null, and the null element
        // matches the null in the list.
        assertTrue(listRangeEquals(a, 1, 2, Arrays.asList("y", null)));
        // Count 1 covers only "x", so this check fails on size and the next one fails on the
        // element.
        assertFalse(listRangeEquals(a, 0, 1, List.of("x", "y")));
        assertFalse(listRangeEquals(a, 0, 1, List.of("y")));
        List<Object> self = new ArrayList<>();
        // An element that is the given collection itself prints as "(this Collection)".
        assertEquals("[1, (this Collection)]", collectionToString(new Object[]{1, self}, 0, 2, self));
        StringBuilder sb = new StringBuilder();
        appendValue(sb, 'c', null);
        appendValue(sb, 5, null);
        appendValue(sb, null, null);
        appendValue(sb, 1, v -> "#" + v);
        assertEquals("c5null#1", sb.toString());
        fillNulls(a, 0, 2);
        assertArrayEquals(new Object[3], a);
    }

    @Test
    public void failureIsRethrown() {
        throwIfFailed("ok");
        IOException e = new IOException();
        assertSame(e, assertThrows(IOException.class, () -> throwIfFailed(wrapFailure(e))));
    }

    @Test
    public void canonicalHosts() {
        // The run of three zero groups is collapsed, not the earlier run of two.
        assertEquals("1:0:0:2::3", toCanonicalHost("1:0:0:2:0:0:0:3"));
        assertEquals("1::", toCanonicalHost("1::"));
        assertEquals("::1", toCanonicalHost("[::1]"));
        assertEquals("64:ff9b::102:304", toCanonicalHost("64:ff9b::1.2.3.4"));
        assertEquals("1.2.3.4", toCanonicalHost("::ffff:1.2.3.4"));
        assertEquals("abc.example", toCanonicalHost("ABC.Example"));
        // Rejected: two "::", too few groups, a five-digit group, an unclosed bracket, a
        // leading-zero octet, a space.
        for (String bad : new String[]{"1::2::3", "1:2", "12345::", "[::1", "::1.02.3.4", "a b"}) {
            assertNull(bad, toCanonicalHost(bad));
        }
    }

    private static String line(String s) throws ProtocolException {
        okhttp3.internal.http.StatusLine d = parseStatusLine(s);
        return d.protocol.name() + " " + d.code + " " + d.message;
    }

    @Test
    public void statusLines() throws ProtocolException {
        assertEquals("HTTP_1_1 404 Not Found", line("HTTP/1.1 404 Not Found"));
        // A missing reason gives an empty message.
        assertEquals("HTTP_1_0 200 ", line("HTTP/1.0 200"));
        // An ICY status line reads as HTTP/1.0.
        assertEquals("HTTP_1_0 200 OK", line("ICY 200 OK"));
        for (String bad : new String[]{"HTTP/1.2 200", "HTTP/1.1 20x", "HTTP/1.1 2000", "FTP 200"}) {
            assertThrows(ProtocolException.class, () -> parseStatusLine(bad));
        }
    }

    @Test
    public void interleaves() {
        assertEquals("abcde", interleave("ace", "bd"));
        assertThrows(IllegalArgumentException.class, () -> interleave("a", "bc"));
    }

    @Test
    public void edgeEffectAndTrace() {
        // Robolectric's EdgeEffect is inert, so the API 31 calls report what they receive.
        EdgeEffect edge = new EdgeEffect(RuntimeEnvironment.getApplication()) {
            public float onPullDistance(float delta, float x) {
                return delta * x;
            }

            public float getDistance() {
                return 0.75f;
            }
        };
        // 0.15 is 0.5 × 0.3, so both arguments reach onPullDistance in order.
        assertEquals(0.15f, onPull(edge, 0.5f, 0.3f), 1e-6f);
        assertEquals(0.75f, getDistance(edge), 0f);
        ShadowTrace.setEnabled(true);
        assertTrue(isTraceEnabled());
        ShadowTrace.setEnabled(false);
        assertFalse(isTraceEnabled());
    }
}
