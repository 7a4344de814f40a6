package c3;

/**
 * A node of a doubly linked list of segments. A removed node stays readable (getNext() still works for
 * anyone standing on it) but is skipped by its neighbours once remove() runs.
 */
public abstract class ConcurrentLinkedListNode {
    // One lock for all lists: unlinking touches up to two neighbours, and removals are rare.
    private static final Object LOCK = new Object();
    volatile ConcurrentLinkedListNode prev;
    volatile ConcurrentLinkedListNode next;

    public ConcurrentLinkedListNode(ConcurrentLinkedListNode previous) {
        synchronized (LOCK) {
            this.prev = previous;
            if (previous != null) {
                previous.next = this;
            }
        }
    }

    public abstract boolean isRemoved();

    public final ConcurrentLinkedListNode getNext() {
        return next;
    }

    public final void remove() {
        synchronized (LOCK) {
            // The tail is never taken out, so appending after it always has a live node.
            if (next == null || !isRemoved()) {
                return;
            }
            ConcurrentLinkedListNode left = prev;
            while (left != null && left.isRemoved()) {
                left = left.prev;
            }
            ConcurrentLinkedListNode right = next;
            while (right.next != null && right.isRemoved()) {
                right = right.next;
            }
            right.prev = left;
            if (left != null) {
                left.next = right;
            }
        }
    }
}
