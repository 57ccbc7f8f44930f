package com.telvevan.common.tracesdk;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the trace store that DBHandler writes: one table "location" of (ts, type, byte_data)
 * rows, and makes room once it holds DBHandler's 30000 rows.
 */
public class DBHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "tracesdk.db";
    public static final int DB_VERSION = 1;
    /** Rows removed, oldest first, each time the table is full. */
    public static final int TRIM_COUNT = 10000;

    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists location (ts integer, type text, byte_data blob)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("drop table if exists location");
        onCreate(db);
    }

    /** Deletes the oldest rows so that new inserts fit. */
    public void trimRecords(SQLiteDatabase db) {
        db.execSQL("delete from location where rowid in (select rowid from location order by ts asc limit ?)",
                new Object[]{TRIM_COUNT});
    }
}
