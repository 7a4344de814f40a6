// Stand-in for Room's RoomDatabase: the hooks that a generated *_Impl fills in.
package i0;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class k_2 {
    public abstract m0.c_2 e(b_2 config);

    public abstract g d();

    public abstract List f(LinkedHashMap autoMigrationSpecs);

    public abstract Set h();

    public abstract Map i();
}
