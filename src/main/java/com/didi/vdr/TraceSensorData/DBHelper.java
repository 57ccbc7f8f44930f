package com.didi.vdr.TraceSensorData;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the trace database that DBHandler writes: one table "vdrtrace" of (ts, type, byte_data)
 * rows, and trims it once it is full.
 */
public class DBHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "vdrtrace.db";
    public static final int DB_VERSION = 1;
    /** Rows removed, oldest first, each time the table reaches DBHandler's cap. */
    public static final int TRIM_COUNT = 10000;

    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists vdrtrace (ts integer, type text, byte_data blob)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("drop table if exists vdrtrace");
        onCreate(db);
    }

    /**
     * Deletes the oldest rows so that new inserts fit under the cap.
     */
    public void trimRecords(SQLiteDatabase db) {
        db.execSQL("delete from vdrtrace where rowid in (select rowid from vdrtrace order by ts asc limit ?)",
                new Object[]{TRIM_COUNT});
    }
}
