// Stand-in for Room's RoomOpenHelper: creates the schema once and checks the identity hash on every open.
package i0;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

public final class l_2 {
    private final m_2 delegate;
    private final String identityHash;
    private final String legacyHash;

    public l_2(b_2 config, m_2 delegate, String identityHash, String legacyHash) {
        this.delegate = delegate;
        this.identityHash = identityHash;
        this.legacyHash = legacyHash;
    }

    public void onCreate(SQLiteDatabase db) {
        delegate.createAllTables(db);
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY, identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id, identity_hash) VALUES (42, ?)", new Object[] {identityHash});
    }

    public void onOpen(SQLiteDatabase db) {
        String stored = DatabaseUtils.stringForQuery(db, "SELECT identity_hash FROM room_master_table WHERE id = 42", null);
        // A file written by another schema must not be read as this one.
        if (!identityHash.equals(stored) && !legacyHash.equals(stored)) {
            throw new IllegalStateException("Database schema changed without a version bump: stored hash " + stored);
        }
    }
}
