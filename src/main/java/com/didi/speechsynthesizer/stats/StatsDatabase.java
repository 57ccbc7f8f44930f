/*
 * Keeps a local SQLite record of each speech synthesis (time, error code, text and day) and
 * answers the counts and cursors that the stats upload needs. The shared instance comes from
 * getInstance, and openDatabase must run before any query, insert or delete, because those use the
 * database field directly. If opening fails, dbInitFailed is set and database stays null, so
 * callers check isDbFailed first.
 */
package com.didi.speechsynthesizer.stats;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.didi.speechsynthesizer.publicutility.TimeUtils;

import java.util.Date;

public class StatsDatabase {
    static final String TABLE_NAME_TTS = "tts_data";
    static final String VOICE_NAME = "voiceName";
    static final String LANGUAGE = "language";
    static final String COLUMN_TIME = "time";
    static final String COLUMN_TEXT = "text";
    static final String COLUMN_DAY = "day";
    static final String COLUMN_ERROR_NUM = "errorNum";

    public static volatile StatsDatabase instance = null;
    public DbHelper dbHelper;
    public SQLiteDatabase database;
    public Context context;
    public volatile boolean dbInitFailed = false;
    /**
     * The default day is formatted once, when the class loads, so rows given the new column by
     * onUpgrade hold that date until onUpgrade rewrites each one from its own time.
     */
    public static final String ADD_DAY_COLUMN_SQL =
            "ALTER TABLE  " + TABLE_NAME_TTS + " ADD  " + COLUMN_DAY + " varchar(50) default '" + TimeUtils.sdfDate.format(new Date()) + "'";

    public StatsDatabase(Context context) {
        this.context = context;
    }

    /**
     * Double-checked locking is used with volatile on instance. Only the first Context passed
     * is kept.
     */
    public static StatsDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (StatsDatabase.class) {
                if (instance == null) {
                    instance = new StatsDatabase(context);
                }
            }
        }
        return instance;
    }

    /**
     * Only drops the reference and does not close the helper; the next getInstance builds an
     * object that needs openDatabase again.
     */
    public static void resetInstance() {
        if (instance != null) {
            synchronized (StatsDatabase.class) {
                if (instance != null) {
                    instance = null;
                }
            }
        }
    }

    public static String getAddDayColumnSql() {
        return ADD_DAY_COLUMN_SQL;
    }

    public class DbHelper extends SQLiteOpenHelper {
        public DbHelper(Context context) {
            // This is version 2 of the file: existing files from an earlier version go through
            // onUpgrade, and new installs go through onCreate.
            super(context, "SynthesizerDB.db", null, 2);
        }

        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME_TTS +
                    " (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    COLUMN_TIME + " integer," +
                    VOICE_NAME + " varchar(100)," +
                    LANGUAGE + " varchar(20)," +
                    COLUMN_ERROR_NUM + " varchar(20)," +
                    COLUMN_TEXT + " text," +
                    COLUMN_DAY + " varchar(50))");
        }

        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
            // Adds both the text and day columns, then fills in day for every row by formatting
            // its stored time. The update matches on time, so rows that share a timestamp are
            // rewritten together.
            if (newVersion > oldVersion) {
                sqLiteDatabase.execSQL("ALTER TABLE  " + TABLE_NAME_TTS +
                        " ADD  " + COLUMN_TEXT + " text default ''");
                sqLiteDatabase.execSQL(getAddDayColumnSql());
                String[] columns = {COLUMN_TIME, COLUMN_DAY};
                Cursor cursor = sqLiteDatabase.query(TABLE_NAME_TTS, columns, null,
                        null, null, null, null);
                if (cursor.moveToFirst()) {
                    do {
                        long time = cursor.getLong(0);
                        ContentValues values = new ContentValues();
                        String day = TimeUtils.sdfDate.format(time);
                        values.put(COLUMN_DAY, day);
                        sqLiteDatabase.update(TABLE_NAME_TTS, values, COLUMN_TIME + " = ?",
                                new String[]{String.valueOf(time)});
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        }
    }

    /**
     * Only the row count is used. The day string must match sdfDate's format as written by
     * insertRecord, and a null cursor counts as 0.
     */
    public int countByDay(String time) {
        Cursor allCursor = database.query(StatsDatabase.TABLE_NAME_TTS,
                new String[]{COLUMN_TIME, LANGUAGE, VOICE_NAME, COLUMN_ERROR_NUM},
                COLUMN_DAY + " = ? ",
                new String[]{time}, null, null, null);
        int countNum = 0;
        if (allCursor != null) {
            countNum = allCursor.getCount();
            allCursor.close();
        }
        return countNum;
    }

    /**
     * Both bounds are inclusive; the arguments are given end first to match the order of the
     * placeholders. The caller owns the cursor and must close it.
     */
    public Cursor queryByTimeRange(long begin, long end) {
        Cursor cursor = database.query(TABLE_NAME_TTS,
                new String[]{COLUMN_TIME, LANGUAGE, VOICE_NAME, COLUMN_ERROR_NUM},
                COLUMN_TIME + " <= ? and " + COLUMN_TIME + " >= ?",
                new String[]{"" + end, "" + begin}, null, null, null);
        return cursor;
    }

    /**
     * errorNum is stored as text, so the code is compared as a string such as "3"; the caller
     * closes the cursor.
     */
    public Cursor queryErrorsByCodeAndDay(String errorCode, String day) {
        Cursor cursor = database.query(StatsDatabase.TABLE_NAME_TTS,
                new String[]{COLUMN_TEXT, COLUMN_ERROR_NUM},
                COLUMN_ERROR_NUM + " = ? and " + COLUMN_DAY + " = ?",
                new String[]{errorCode, day}, null, null, null);
        return cursor;
    }

    /**
     * Only the first call does any work, because dbHelper stays set even when opening throws; a
     * failure is therefore not retried and dbInitFailed stays true.
     */
    public synchronized void openDatabase() {
        if (dbHelper == null) {
            dbHelper = new DbHelper(context);
            try {
                database = dbHelper.getWritableDatabase();
            } catch (Exception e) {
                e.printStackTrace();
                dbInitFailed = true;
            }
        }
    }

    /**
     * Removes rows at or before the given time; the bound is inclusive.
     */
    public void deleteBefore(long timeMillisenconds) {
        database.delete(TABLE_NAME_TTS, COLUMN_TIME + "<= ?", new
                String[]{"" + timeMillisenconds});
    }

    /**
     * Voice name and language are stored as fixed values. The day column is derived from the same
     * timestamp, so countByDay and the error query find the row under that date.
     */
    public void insertRecord(long timeMilis, int errorNum,
                             String synthesizedText) {
        ContentValues values = new ContentValues();
        values.put(StatsDatabase.VOICE_NAME, "chn");
        values.put(StatsDatabase.LANGUAGE, "df18");
        values.put(StatsDatabase.COLUMN_TIME, timeMilis);
        values.put(StatsDatabase.COLUMN_ERROR_NUM, "" + errorNum);
        values.put(StatsDatabase.COLUMN_TEXT, synthesizedText);
        values.put(StatsDatabase.COLUMN_DAY, TimeUtils.sdfDate.format(new
                Date(timeMilis)));
        database.insert(StatsDatabase.TABLE_NAME_TTS, null, values);
    }

    /**
     * Setting dbHelper to null lets a later openDatabase open the file again; the database field
     * and dbInitFailed are left as they are.
     */
    public void closeDatabase() {
        if (dbHelper != null) {
            dbHelper.close();
            dbHelper = null;
        }
    }

    public boolean isDbFailed() {
        return dbInitFailed;
    }
}
