package com.didi.security.uuid;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBUtils {

    public static final String TAG = "DatabaseUtil";
    public static final String DB_NAME = "bgm_database1";
    public static final int DB_VERSION = 1;
    /**
     * The table holds a single logical value in row _id 1. readValue and save only touch that row.
     */
    public static final String TABLE_NAME = "tb_yhe";
    public static final String ID_COLUMN = "_id";
    public static final String VALUE_COLUMN = "yhe";

    public final Context context;
    public DatabaseHelper dbHelper;
    public SQLiteDatabase database;

    public static final String CREATE_TABLE_SQL =
            "create table " + TABLE_NAME + " (" +
                    ID_COLUMN + " integer primary key autoincrement, " +
                    VALUE_COLUMN + " text not null);";


    public DBUtils(Context context) {
        this.context = context;
    }

    public void close() {
        // open() must have been called first, or dbHelper is null.
        dbHelper.close();
    }

    //  create a new entry in the database and return the rowID
    public long insert(String value) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(VALUE_COLUMN, value);
        return database.insert(TABLE_NAME, null, initialValues);
    }

    //  delete a particular entry
    public boolean delete(long rowIndex) {
        // The id is concatenated into the where clause. It is a long, so no quoting is needed.
        return database.delete(TABLE_NAME, ID_COLUMN + "=" + rowIndex, null) > 0;
    }

    //  get database cursor pointing to all the entries in the database
    public Cursor queryAll() {
        return database.query(TABLE_NAME, new String[]{ID_COLUMN, VALUE_COLUMN}, null, null, null, null, null);
    }

    //  query the entry with the given id and move the cursor to its first row
    public Cursor queryById(long rowIndex) throws SQLException {
        // distinct=true with the primary key returns at most one row. The cursor is positioned on
        // it, or after-last when nothing matches.
        Cursor cursor = database.query(true, TABLE_NAME, new String[]{ID_COLUMN, VALUE_COLUMN}, ID_COLUMN + "=" + rowIndex, null, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    //  return the value stored in the entry with id 1
    public String readValue() {
        Cursor cursor = queryById(1);
        String value = null;
        if (cursor != null) {
            // On an empty result, isAfterLast is already true, so value stays null. The loop stops
            // at the first non-null value.
            while (!cursor.isAfterLast()) {
                value = cursor.getString(cursor.getColumnIndex(VALUE_COLUMN));
                if (value != null) {
                    break;
                }
                cursor.moveToNext();
            }
            cursor.close();
        }
        return value;
    }

    // open connection to database
    public DBUtils open() throws SQLException {
        // Requires a writable database; the helper creates the table on first open.
        dbHelper = new DatabaseHelper(context);
        database = dbHelper.getWritableDatabase();
        return this;
    }

    //  update the value of the entry with the given id
    public boolean update(int rowIndex, String title) {
        ContentValues args = new ContentValues();
        args.put(VALUE_COLUMN, title);
        return database.update(TABLE_NAME, args, ID_COLUMN + "=" + rowIndex, null) > 0;
    }

    //  update the entry with id 1, or insert a new one if it does not exist
    public void save(String v) {
        Cursor cur = queryById(1);
        // A null cursor would skip to insert but then fail at close below. Insert uses
        // autoincrement, so it yields _id 1 only when the table has never held a row.
        if (cur != null && cur.moveToFirst() && cur.getCount() > 0) {
            update(1, v);
        } else {
            insert(v);
        }
        cur.close();
    }

    public static class DatabaseHelper extends SQLiteOpenHelper {
        public DatabaseHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        //  create a table
        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CREATE_TABLE_SQL);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // The builder result is discarded, so an upgrade changes no schema or data; only
            // version 1 exists.
            new StringBuilder().append("Upgrading database from version ").append(oldVersion).append(" to ").append(newVersion);
        }
    }
}
