package c3;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.ThreadContextElement;

public final class ThreadState {
   public final Object[] values;
   public final ThreadContextElement[] elements;

   /**
    * Both arrays are always slots long, and index i in values pairs with index i in elements.
    */
   public ThreadState(int slots, CoroutineContext context) {
      this.values = new Object[slots];
      this.elements = new ThreadContextElement[slots];
   }
}
