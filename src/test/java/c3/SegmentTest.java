package c3;

import static org.junit.Assert.*;

import org.junit.Test;

public class SegmentTest {
    static final class Seg extends t_2 {
        Seg(Seg previous, int pointers) {
            super(0, previous, pointers);
        }

        public int f() {
            return 2;
        }

        public void g(int slot, kotlin.coroutines.CoroutineContext context) {
        }
    }

    @Test
    public void cleanedSegmentsLeaveTheList() {
        Seg a = new Seg(null, 0), b = new Seg(a, 1), c = new Seg(b, 0), tail = new Seg(c, 0);
        assertTrue(a.i());
        assertFalse(a.e());
        b.h();
        b.h();
        // A held pointer keeps a fully cleaned segment linked.
        assertSame(b, a.b());
        assertTrue(b.e());
        assertFalse(b.i());
        // c's removal links past the removed, not yet unlinked b.
        c.h();
        c.h();
        assertSame(tail, a.b());
        assertSame(a, tail.prev);
        tail.h();
        tail.h();
        assertFalse(tail.c());
        assertSame(tail, a.b());
    }

    @Test
    public void pairedArraysAndInit() {
        x_2 x = new x_2(3, null);
        assertEquals(3, x.a.length);
        assertEquals(3, x.b.length);
        assertEquals(0, u_2.a);
    }
}
