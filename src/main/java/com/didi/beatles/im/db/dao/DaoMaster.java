package com.didi.beatles.im.db.dao;

import android.content.Context;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;

/**
 * The IM database's schema and its open helpers. The database service opens each login's file
 * through {@link DevOpenHelper}, plain or with a key. The schema holds the message table, one row
 * a {@link com.didi.beatles.im.db.entity.IMMessageDaoEntity}, and the session table, one row a
 * session (its ids, what the chat page shows of it, its extend infos as JSON, its last message's time).
 */
public class DaoMaster {

    public static final int SCHEMA_VERSION = 1;

    static final String TABLE_MESSAGE = "IMMESSAGE_DAO_ENTITY";
    static final String TABLE_SESSION = "IMSESSION_ENTITY";

    public static void createAllTables(Database db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"" + TABLE_MESSAGE + "\" ("
                + "\"MSG_ID\" INTEGER PRIMARY KEY NOT NULL,"
                + "\"SESSION_ID\" INTEGER,"
                + "\"CLOUD_UNIQUE_MSG_ID\" INTEGER,"
                + "\"EXTEND_INFO\" TEXT,"
                + "\"TYPE\" INTEGER NOT NULL,"
                + "\"STATUS\" INTEGER NOT NULL,"
                + "\"TEXT_CONTENT\" TEXT,"
                + "\"CREATE_TIME\" INTEGER NOT NULL,"
                + "\"SENDER_UID\" INTEGER NOT NULL DEFAULT 0,"
                + "\"FILE_NAME\" TEXT);");
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"" + TABLE_SESSION + "\" ("
                + "\"SESSION_ID\" INTEGER PRIMARY KEY NOT NULL,"
                + "\"BUSINESS_ID\" INTEGER NOT NULL,"
                + "\"TYPE\" INTEGER NOT NULL,"
                + "\"PEER_UID\" INTEGER NOT NULL,"
                + "\"USER_IDS\" TEXT,"
                + "\"SESSION_NAME\" TEXT,"
                + "\"SESSION_IMG\" TEXT,"
                + "\"DRAFT\" TEXT,"
                + "\"ENABLE\" INTEGER NOT NULL,"
                + "\"EXTEND_INFO\" TEXT,"
                + "\"CLIENT_EXTEND_INFO\" TEXT,"
                + "\"LAST_MESSAGE_TIME\" INTEGER NOT NULL);");
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLE_MESSAGE + "\"");
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLE_SESSION + "\"");
    }

    /** Creates the schema in a new file. */
    public abstract static class OpenHelper extends DatabaseOpenHelper {

        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            createAllTables(db, false);
        }
    }

    /** On a schema upgrade drops the tables and creates them anew. */
    public static class DevOpenHelper extends OpenHelper {

        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
