/*
 * Sets the schema version and the database lifecycle for the two entity tables. createAllTables
 * and dropAllTables run each DAO's static DDL, OpenHelper creates the tables when a new database
 * is made, and DevOpenHelper drops and recreates both tables on a version change, losing stored
 * rows. The constructor registers both DAO classes so their configs land in daoConfigMap, which
 * every DaoSession clones. newDevSession chains these steps: it opens a writable database through
 * DevOpenHelper, wraps it in a DaoMaster and returns a session with session-scoped identity.
 */
package com.sdk.address.address.storage.auto;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 3): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * The open helper compares this with the stored version; a lower stored version triggers
     * onUpgrade, which in DevOpenHelper wipes both tables.
     */
    public static final int SCHEMA_VERSION = 3;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        PoiDataBaseEntityDao.createTable(db, ifNotExists);
        SingleCityDataEntityDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        PoiDataBaseEntityDao.dropTable(db, ifExists);
        SingleCityDataEntityDao.dropTable(db, ifExists);
    }
    
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // ifNotExists is false because onCreate runs only for a new database, where neither
            // table can exist yet.
            DaoMaster.createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            new StringBuilder().append("Upgrading schema from version ").append(oldVersion).append(" to ").append(newVersion)
                    .append(" by dropping all tables");
            // IF EXISTS lets the drop succeed when a table is absent from the old schema; onCreate
            // then starts both tables empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // A DAO class that is not registered here has no entry in daoConfigMap, so DaoSession's
        // lookup for it returns null.
        registerDaoClass(PoiDataBaseEntityDao.class);
        registerDaoClass(SingleCityDataEntityDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    //使用DevOpenHelper打开数据库并创建新的会话，升级时会删除所有表
    public static DaoSession newDevSession(Context context, String name) {
        DaoMaster daoMaster = new DaoMaster(new DevOpenHelper(context, name).getWritableDb());
        return daoMaster.newSession();
    }

}
