/*
 * Opens the Room database file app.db through its generated implementation and checks that
 * user_data keeps a row across a close and reopen, and that a room_master_table identity hash
 * other than the schema's makes opening throw IllegalStateException.
 */
package com.example.tv_block;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {
    private static SQLiteDatabase open() {
        i0.b_2 config = new i0.b_2(RuntimeEnvironment.getApplication(), "app.db", new m0.b_2());
        return new AppDatabase_Impl().e(config).getWritableDatabase();
    }

    @Test
    public void createsUserDataAndOpensItAgain() {
        SQLiteDatabase db = open();
        db.execSQL("INSERT INTO user_data (status) VALUES (?)", new Object[] {"blocked"});
        db.close();
        // The reopened database still holds the row, so the existing file was opened, not emptied.
        assertEquals(1, DatabaseUtils.queryNumEntries(open(), "user_data"));
        assertArrayEquals(new String[] {"user_data"}, new AppDatabase_Impl().d().tableNames);
    }

    @Test(expected = IllegalStateException.class)
    public void refusesDatabaseStampedWithAnotherHash() {
        SQLiteDatabase db = open();
        db.execSQL("UPDATE room_master_table SET identity_hash = ?", new Object[] {"another"});
        db.close();
        open();
    }
}
