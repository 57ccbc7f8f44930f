/*
 * Maps the brand table (text primary key brand_id plus name, logo and initial) to
 * VehicleBrandGreen entities for greenDAO. Static methods create and drop the table. The overrides
 * bind an entity's fields to an insert or update statement, read a row back into a new or existing
 * entity at a column offset, and give the primary key from the entity. Loaded entities are
 * attached to the owning session.
 */
package com.didi.daijia.driver.base.module.db.vehiclegreengen;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class VehicleBrandGreenDao extends AbstractDao<VehicleBrandGreen, String> {

    public static final String TABLENAME = "brand";

    /**
     * Properties of entity VehicleBrandGreen.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column index used when reading a cursor, and true marks
         * brand_id as the primary key.
         */
        public final static Property BrandId = new Property(0, String.class, "brandId", true, "brand_id");
        public final static Property BrandName = new Property(1, String.class, "brandName", false, "brand_name");
        public final static Property BrandLogo = new Property(2, String.class, "brandLogo", false, "brand_logo");
        public final static Property Initial = new Property(3, String.class, "initial", false, "initial");
    }

    private DaoSession daoSession;


    public VehicleBrandGreenDao(DaoConfig config) {
        super(config);
    }
    
    public VehicleBrandGreenDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table exists; with false it
        // fails in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'brand' (" + //
                "'brand_id' TEXT PRIMARY KEY NOT NULL ," + // 0: brandId
                "'brand_name' TEXT," + // 1: brandName
                "'brand_logo' TEXT," + // 2: brandLogo
                "'initial' TEXT);"); // 3: initial
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'brand'";
        db.execSQL(sql);
    }

    @Override
    public void bindValues(SQLiteStatement stmt, VehicleBrandGreen entity) {
        // Clearing first matters because the statement is reused: a null field is skipped below
        // and so binds SQL NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        String brandId = entity.getBrandId();
        if (brandId != null) {
            // Statement parameters are 1-based, one above the Properties ordinals: brandId is
            // ordinal 0, parameter 1.
            stmt.bindString(1, brandId);
        }
 
        String brandName = entity.getBrandName();
        if (brandName != null) {
            stmt.bindString(2, brandName);
        }
 
        String brandLogo = entity.getBrandLogo();
        if (brandLogo != null) {
            stmt.bindString(3, brandLogo);
        }
 
        String initial = entity.getInitial();
        if (initial != null) {
            stmt.bindString(4, initial);
        }
    }

    @Override
    public void attachEntity(VehicleBrandGreen entity) {
        super.attachEntity(entity);
        // Hands the entity this DAO's session; with the one-argument constructor that session is
        // null.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row: 0 for a plain query, higher when
        // its columns follow another entity's in a join.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public VehicleBrandGreen readEntity(Cursor cursor, int offset) {
        VehicleBrandGreen entity = new VehicleBrandGreen( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // brandId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // brandName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // brandLogo
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // initial
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, VehicleBrandGreen entity, int offset) {
        entity.setBrandId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setBrandName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBrandLogo(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setInitial(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    public String updateKeyAfterInsert(VehicleBrandGreen entity, long rowId) {
        return entity.getBrandId();
    }
    
    @Override
    public String getKey(VehicleBrandGreen entity) {
        if(entity != null) {
            return entity.getBrandId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean isEntityUpdateable() {
        return true;
    }
    
}
