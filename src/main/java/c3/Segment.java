package c3;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.NotCompleted;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public abstract class Segment extends ConcurrentLinkedListNode implements NotCompleted {
   public static final AtomicIntegerFieldUpdater cleanedAndPointers;
   public final long id;
   // Upper 16 bits count pointers, the lower bits count cleaned slots.
   private volatile int cleanedAndPointers$volatile;

   /**
    * Packs the pointer count into the upper 16 bits with zero cleaned slots; for example, 2
    * pointers gives 131072.
    */
   public Segment(long id, Segment previous, int pointers) {
      super(previous);
      this.id = id;
      this.cleanedAndPointers$volatile = pointers << 16;
   }

   @Override
   public final boolean isRemoved() {
      // The packed word equals getNumberOfSlots() only when no pointers remain and exactly that many
      // slots are cleaned.
      return cleanedAndPointers.get(this) == this.getNumberOfSlots() && this.getNext() != null;
   }

   public final boolean decPointers() {
      // Subtracting 65536 drops one pointer; for example, one pointer with all slots cleaned
      // goes from 65536 + getNumberOfSlots() to getNumberOfSlots().
      return cleanedAndPointers.addAndGet(this, -65536) == this.getNumberOfSlots() && this.getNext() != null;
   }

   public final void onSlotCleaned() {
      // Only the increment that lands exactly on getNumberOfSlots() calls remove(), so remove() runs
      // once per segment.
      if (cleanedAndPointers.incrementAndGet(this) == this.getNumberOfSlots()) {
         this.remove();
      }
   }

   public final boolean tryIncPointers() {
      AtomicIntegerFieldUpdater updater;
      int value;
      // A pointer can never be added back once the removal condition holds; the loop reports false
      // instead.
      do {
         updater = cleanedAndPointers;
         value = updater.get(this);
         if (value == this.getNumberOfSlots() && this.getNext() != null) {
            return false;
         }
      } while (!updater.compareAndSet(this, value, value + 65536));

      return true;
   }

   public abstract int getNumberOfSlots();

   public abstract void onCancellation(final int slot, final CoroutineContext context);

   static {
      // The updater binds by field name, so renaming the volatile field fails at class
      // initialisation.
      cleanedAndPointers = AtomicIntegerFieldUpdater.newUpdater(Segment.class, "cleanedAndPointers$volatile");
   }
}
