/*
 * Sets up the greenDAO schema for the download-record table at schema version 1. The constructors
 * wrap a database and register DownloadDbInfoDao, and newSession passes the registered configs to
 * a DaoSession. The nested OpenHelper creates the table when the database is new. DevOpenHelper,
 * on any version change, drops the table and recreates it empty. A caller opens a helper, gets a
 * writable Database, builds a DaoMaster on it and then a session.
 */
package com.didichuxing.download.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.didichuxing.upgrade.util.UpLogger;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {

    public static final String LOG_TAG = "UpgradeSDK_Dao";

    /**
     * Both the master and the open helpers use this value, so raising it makes
     * DevOpenHelper.onUpgrade run on existing databases and wipe the table.
     */
    public static final int SCHEMA_VERSION = 1;

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /**
     * Opens the database through DevOpenHelper, so an older schema on disk is dropped and
     * recreated before the session comes back.
     */
    public static DaoSession newDevSession(Context context, String name) {
        Database db = new DevOpenHelper(context, name).getWritableDb();
        return new DaoMaster(db).newSession();
    }

    public static void createAllTables(Database db, boolean ifNotExists) {
        // When ifNotExists is false, as onCreate passes it, creation fails if the table already
        // exists.
        DownloadDbInfoDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        DownloadDbInfoDao.dropTable(db, ifExists);
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registration fills daoConfigMap, which DaoSession reads by DownloadDbInfoDao.class;
        // without it the session constructor would get null.
        registerDaoClass(DownloadDbInfoDao.class);
    }

    @Override
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * DEV ONLY: drops all tables and creates fresh
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            UpLogger.debug(LOG_TAG, "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists true keeps the drop from failing when the table is absent; onCreate then
            // rebuilds it empty.
            DaoMaster.dropAllTables(db, true);
            onCreate(db);
        }
    }

    public abstract static class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            UpLogger.debug(LOG_TAG, "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }
}
