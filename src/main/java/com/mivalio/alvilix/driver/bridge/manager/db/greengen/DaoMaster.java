package com.mivalio.alvilix.driver.bridge.manager.db.greengen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO of the driver database (schema version 14, the last step DBManager's upgrade
 * knows): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 14;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        InfoGreenDao.createTable(db, ifNotExists);
        OrderGreenDao.createTable(db, ifNotExists);
        DriverGreenDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        InfoGreenDao.dropTable(db, ifExists);
        OrderGreenDao.dropTable(db, ifExists);
        DriverGreenDao.dropTable(db, ifExists);
    }

    /** Creates the tables of a new database; an older one is upgraded by the subclass. */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createAllTables(db, false);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(InfoGreenDao.class);
        // The order DAO extends the raw AbstractDao, as its generated code was written.
        registerDaoClass((Class) OrderGreenDao.class);
        registerDaoClass(DriverGreenDao.class);
    }

    @Override
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}
