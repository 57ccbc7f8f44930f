/*
 * Sets up a greenDAO-managed SQLite database that holds two tables, one for each DAO registered in
 * the constructor. Registering puts each DAO's DaoConfig into daoConfigMap, and newSession passes
 * that map to every DaoSession it creates. createAllTables and dropAllTables run both DAOs' DDL in
 * the same order. OpenHelper creates the tables in a new database, while DevOpenHelper handles a
 * version change by dropping and recreating them, which discards stored rows. openSession chains
 * these steps: it opens or creates the file, wraps it, and returns a session.
 */
package com.sdk.poibase.data.storage.auto;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster{
    /**
     * Must equal the literal 3 passed to the super constructor and to both OpenHelper
     * constructors; the helper compares that number with the version stored in the file to decide
     * whether onUpgrade runs.
     */
    public static final int SCHEMA_VERSION = 3;

    public DaoMaster(SQLiteDatabase db)
    {
        // Wraps the platform database in greenDAO's Database interface, so both constructors end
        // in the same registration path.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db)
    {
        super(db, 3);
        // DaoSession looks up each DaoConfig by DAO class and clones it, so a class left
        // unregistered here makes that session constructor fail on a missing map entry.
        registerDaoClass(PoiBaseLibDataBaseEntityForRecDao.class);
        registerDaoClass(PoiBaseLibDataBaseEntityForRecNewDao.class);
    }

    public static void createAllTables(Database db, boolean ifNotExists)
    {
        PoiBaseLibDataBaseEntityForRecDao.createTable(db, ifNotExists);
        PoiBaseLibDataBaseEntityForRecNewDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists)
    {
        PoiBaseLibDataBaseEntityForRecDao.dropTable(db, ifExists);
        PoiBaseLibDataBaseEntityForRecNewDao.dropTable(db, ifExists);
    }

    public static DaoSession openSession(Context context, String name)
    {
        // Uses DevOpenHelper, so opening a file written at an older schema version empties both
        // tables before the session is returned.
        return new DaoMaster(new DevOpenHelper(context, name).getWritableDb()).newSession();
    }

    public DaoSession newSession()
    {
        // Session scope caches loaded entities per session, so loading the same key twice returns
        // the same object.
        return new DaoSession(this.db, IdentityScopeType.Session, this.daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type)
    {
        return new DaoSession(this.db, type, this.daoConfigMap);
    }

    public static class DevOpenHelper extends DaoMaster.OpenHelper
    {
        public DevOpenHelper(Context context, String name)
        {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory)
        {
            super(context, name, factory);
        }

        public void onUpgrade(Database db, int oldVersion, int newVersion)
        {
            StringBuilder message = new StringBuilder();
            message.append("Upgrading schema from version ");
            message.append(oldVersion);
            message.append(" to ");
            message.append(newVersion);
            message.append(" by dropping all tables");
            // IF EXISTS keeps a missing table from aborting the upgrade; onCreate then rebuilds
            // the empty schema at the new version.
            DaoMaster.dropAllTables(db, true);
            onCreate(db);
        }
    }

    public abstract static class OpenHelper extends DatabaseOpenHelper
    {
        public OpenHelper(Context context, String name)
        {
            super(context, name, 3);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory)
        {
            super(context, name, factory, 3);
        }

        public void onCreate(Database db)
        {
            // Passes false because the tables are absent here, either in a new database or just
            // after dropAllTables.
            DaoMaster.createAllTables(db, false);
        }
    }
}
