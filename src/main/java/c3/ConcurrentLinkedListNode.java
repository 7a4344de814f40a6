package c3;

/**
 * A node of a doubly linked list of segments. A removed node stays readable (b() still works for
 * anyone standing on it) but is skipped by its neighbours once d() runs.
 */
public abstract class c_2 {
    // One lock for all lists: unlinking touches up to two neighbours, and removals are rare.
    private static final Object LOCK = new Object();
    volatile c_2 prev;
    volatile c_2 next;

    public c_2(c_2 previous) {
        synchronized (LOCK) {
            this.prev = previous;
            if (previous != null) {
                previous.next = this;
            }
        }
    }

    public abstract boolean c();

    public final c_2 b() {
        return next;
    }

    public final void d() {
        synchronized (LOCK) {
            // The tail is never taken out, so appending after it always has a live node.
            if (next == null || !c()) {
                return;
            }
            c_2 left = prev;
            while (left != null && left.c()) {
                left = left.prev;
            }
            c_2 right = next;
            while (right.next != null && right.c()) {
                right = right.next;
            }
            right.prev = left;
            if (left != null) {
                left.next = right;
            }
        }
    }
}
