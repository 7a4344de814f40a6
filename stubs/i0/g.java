// Stand-in for Room's InvalidationTracker: only keeps the names of the tracked tables.
package i0;

import java.util.Map;

public final class g {
    public final String[] tableNames;

    public g(k_2 database, Map shadowTables, Map viewTables, String... tableNames) {
        this.tableNames = tableNames;
    }
}
