/*
 * Checks a linked list of two-slot segments: cleaning both slots of a segment unlinks it and joins
 * its neighbours past it, unless a pointer still holds it, while the last segment stays linked. It
 * also checks that ThreadState sizes both of its arrays to the count given.
 */
package c3;

import static org.junit.Assert.*;

import org.junit.Test;

public class SegmentTest {
    static final class Seg extends Segment {
        Seg(Seg previous, int pointers) {
            super(0, previous, pointers);
        }

        public int getNumberOfSlots() {
            return 2;
        }

        public void onCancellation(int slot, kotlin.coroutines.CoroutineContext context) {
        }
    }

    @Test
    public void cleanedSegmentsLeaveTheList() {
        Seg a = new Seg(null, 0), b = new Seg(a, 1), c = new Seg(b, 0), tail = new Seg(c, 0);
        assertTrue(a.tryIncPointers());
        assertFalse(a.decPointers());
        b.onSlotCleaned();
        b.onSlotCleaned();
        // A held pointer keeps a fully cleaned segment linked.
        assertSame(b, a.getNext());
        // Dropping b's last pointer reports it removed, after which it accepts no new pointer.
        assertTrue(b.decPointers());
        assertFalse(b.tryIncPointers());
        // c's removal links past the removed, not yet unlinked b.
        c.onSlotCleaned();
        c.onSlotCleaned();
        assertSame(tail, a.getNext());
        assertSame(a, tail.prev);
        tail.onSlotCleaned();
        tail.onSlotCleaned();
        assertFalse(tail.isRemoved());
        assertSame(tail, a.getNext());
    }

    @Test
    public void pairedArraysAndInit() {
        ThreadState x = new ThreadState(3, null);
        assertEquals(3, x.values.length);
        assertEquals(3, x.elements.length);
        assertEquals(0, StackTraceRecovery.a);
    }
}
