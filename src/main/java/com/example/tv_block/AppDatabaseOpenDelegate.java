package com.example.tv_block;

import android.database.sqlite.SQLiteDatabase;

/** Creates the schema of AppDatabase: one user_data row per stored status. */
public final class AppDatabaseOpenDelegate extends i0.m_2 {
    // The database is passed as Room passes it; creating the table needs only the SQLite handle.
    public AppDatabaseOpenDelegate(AppDatabase_Impl database) {
    }

    @Override
    public void createAllTables(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS user_data (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, status TEXT)");
    }
}
