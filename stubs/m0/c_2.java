// Stand-in for SupportSQLiteOpenHelper: hands the open to Android's SQLiteOpenHelper.
package m0;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class c_2 {
    private final SQLiteOpenHelper helper;

    c_2(a_2 configuration) {
        helper = new SQLiteOpenHelper(configuration.a, configuration.b, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                configuration.c.onCreate(db);
            }

            @Override
            public void onOpen(SQLiteDatabase db) {
                configuration.c.onOpen(db);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // Only schema version 1 exists, so there is nothing to upgrade.
            }
        };
    }

    public SQLiteDatabase getWritableDatabase() {
        return helper.getWritableDatabase();
    }
}
