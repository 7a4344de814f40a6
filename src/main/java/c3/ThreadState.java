package c3;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.ThreadContextElement;

public final class x_2 {
   public final Object[] a;
   public final ThreadContextElement[] b;

   /**
    * Both arrays are always slots long, and index i in a pairs with index i in b.
    */
   public x_2(int slots, CoroutineContext context) {
      this.a = new Object[slots];
      this.b = new ThreadContextElement[slots];
   }
}
