/*
 * Opens the SQLite database file and manages the city_index table in it. The constructor opens it
 * writable at once, so creation or upgrade runs during construction and later calls reuse
 * mDatabase. The create/drop pair that takes a database serves the lifecycle callbacks; the
 * parameterless pair acts on mDatabase for callers such as CityListHelper.
 */
package com.didi.map.sug.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

@SuppressWarnings("unused")
public class SugDBHelper extends SQLiteOpenHelper {

    private SQLiteDatabase mDatabase;

    public static final String TABLE_CITY_INDEX = "city_index";

    private static final String DBNAME = "didi.db";

    private static final int DB_VERSION = 26;

    public SugDBHelper(Context context) {
        super(context, DBNAME, null, DB_VERSION);
        mDatabase = getWritableDatabase();
    }

    public void createTable(SQLiteDatabase db) {
        db.execSQL(CityListHelper.CREATE_TABLE_CITY_INDEX);
    }

    public void dropTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CITY_INDEX);
    }

    public boolean isTableExists() {
        // Counts sqlite_master rows naming the table; any row means it exists, and the cursor is
        // closed on both paths.
        Cursor cursor = mDatabase
                .rawQuery(
                        "select DISTINCT tbl_name from sqlite_master where tbl_name = 'city_index'",
                        null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.close();
            return true;
        }

        if (cursor != null) {
            cursor.close();
        }
        return false;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Versions 1 to 16 only run the create-if-not-exists statement with errors ignored; 17 and
        // later keep the table as it is.
        if (oldVersion < 1) {
            dropTable(db);
            onCreate(db);
        } else if (oldVersion < 17) {

            try {
                db.execSQL(CityListHelper.CREATE_TABLE_CITY_INDEX);
            } catch (Exception e) {
            }

        }

    }

    public void createTable() {
        mDatabase.execSQL(CityListHelper.CREATE_TABLE_CITY_INDEX);
    }
    public void dropTable() {
        mDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_CITY_INDEX);
    }
}
