package c3;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.NotCompleted;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public abstract class t_2 extends c_2 implements NotCompleted {
   public static final AtomicIntegerFieldUpdater d;
   public final long c;
   // Upper 16 bits count pointers, the lower bits count cleaned slots.
   private volatile int cleanedAndPointers$volatile;

   /**
    * Packs the pointer count into the upper 16 bits with zero cleaned slots; for example, 2
    * pointers gives 131072.
    */
   public t_2(long c, t_2 previous, int pointers) {
      super(previous);
      this.c = c;
      this.cleanedAndPointers$volatile = pointers << 16;
   }

   @Override
   public final boolean c() {
      // The packed word equals f() only when no pointers remain and exactly f() slots are cleaned.
      return d.get(this) == this.f() && this.b() != null;
   }

   public final boolean e() {
      // Subtracting 65536 drops one pointer; for example, one pointer with all f() slots cleaned
      // goes from 65536 + f() to f().
      return d.addAndGet(this, -65536) == this.f() && this.b() != null;
   }

   public final void h() {
      // Only the increment that lands exactly on f() calls d(), so d() runs once per segment.
      if (d.incrementAndGet(this) == this.f()) {
         this.d();
      }
   }

   public final boolean i() {
      AtomicIntegerFieldUpdater updater;
      int value;
      // A pointer can never be added back once the removal condition holds; the loop reports false
      // instead.
      do {
         updater = d;
         value = updater.get(this);
         if (value == this.f() && this.b() != null) {
            return false;
         }
      } while (!updater.compareAndSet(this, value, value + 65536));

      return true;
   }

   public abstract int f();

   public abstract void g(final int slot, final CoroutineContext context);

   static {
      // The updater binds by field name, so renaming the volatile field fails at class
      // initialisation.
      d = AtomicIntegerFieldUpdater.newUpdater(t_2.class, "cleanedAndPointers$volatile");
   }
}
