package c3;

import X2.h0_2;

public final class x_2 {
   public final Object[] a;
   public final h0_2[] b;

   /**
    * Both arrays are always slots long, and index i in a pairs with index i in b.
    */
   public x_2(int slots, G2.i_2 context) {
      this.a = new Object[slots];
      this.b = new h0_2[slots];
   }
}
