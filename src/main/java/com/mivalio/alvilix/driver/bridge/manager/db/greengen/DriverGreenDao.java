package com.mivalio.alvilix.driver.bridge.manager.db.greengen;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for table "driver": the drivers that the kept orders join on "did". */
public class DriverGreenDao extends AbstractDao<Driver, Long> {

    public static final String TABLENAME = "driver";

    public static class Properties {
        public final static Property Did = new Property(0, Long.class, "did", true, "did");
    }

    public DriverGreenDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'driver' ('did' INTEGER PRIMARY KEY);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'driver'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Driver entity) {
        stmt.clearBindings();
        if (entity.getDid() != null) {
            stmt.bindLong(1, entity.getDid());
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected Driver readEntity(Cursor cursor, int offset) {
        return new Driver(readKey(cursor, offset));
    }

    @Override
    protected void readEntity(Cursor cursor, Driver entity, int offset) {
        entity.setDid(readKey(cursor, offset));
    }

    @Override
    protected Long updateKeyAfterInsert(Driver entity, long rowId) {
        entity.setDid(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(Driver entity) {
        return entity != null ? entity.getDid() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
