// Stand-in for Room's DatabaseConfiguration: where the database lives and who opens it.
package i0;

import android.content.Context;

public final class b_2 {
    public final Context a;
    public final String b;
    public final m0.b_2 c;

    public b_2(Context context, String name, m0.b_2 factory) {
        a = context;
        b = name;
        c = factory;
    }
}
