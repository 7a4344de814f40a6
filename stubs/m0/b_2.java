// Stand-in for SupportSQLiteOpenHelper.Factory: builds open helpers on Android's own SQLite.
package m0;

public final class b_2 {
    public c_2 c(a_2 configuration) {
        return new c_2(configuration);
    }
}
