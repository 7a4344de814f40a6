// Stand-in for Room's RoomOpenHelper.Delegate: the generated code that creates the tables.
package i0;

import android.database.sqlite.SQLiteDatabase;

public abstract class m_2 {
    public abstract void createAllTables(SQLiteDatabase db);
}
