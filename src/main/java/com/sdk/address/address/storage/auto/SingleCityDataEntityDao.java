/*
 * Maps SingleCityDataEntity objects to rows of tbl_city_data_entity, a table with a required long
 * id, two required long time values and one optional text column. DaoMaster calls the static
 * create and drop methods. greenDAO calls bindValues to write an entity by position, readKey and
 * readEntity to read it back from a cursor offset, and attachEntity to hand the owning DaoSession
 * to each entity it manages.
 */
package com.sdk.address.address.storage.auto;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.sdk.address.address.storage.SingleCityDataEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "tbl_city_data_entity".
*/
public class SingleCityDataEntityDao extends AbstractDao<SingleCityDataEntity, Long> {
    public static final String TABLENAME = "tbl_city_data_entity";

    /**
     * Set only by the session constructor; the config-only constructor leaves it null, and
     * attachEntity then passes null to the entity.
     */
    public DaoSession daoSession;

    /**
     * Properties of entity SingleCityDataEntity.<br/>
     * 
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * long.class is primitive, so the column is NOT NULL and readEntity reads it without an
         * isNull check.
         */
        public final static Property Save_start_time = new Property(1, long.class, "save_start_time", false, "save_start_time");
        public final static Property Save_end_time = new Property(2, long.class, "save_end_time", false, "save_end_time");
        public final static Property Search_id = new Property(3, String.class, "search_id", false, "search_id");
    }


    public SingleCityDataEntityDao(DaoConfig config) {
        super(config);
    }
    
    public SingleCityDataEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Unlike the POI table, _id has no AUTOINCREMENT and is NOT NULL, so bindValues always
        // supplies the id taken from the entity.
        db.execSQL("CREATE TABLE " + constraint + "\"tbl_city_data_entity\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"save_start_time\" INTEGER NOT NULL ," + // 1: save_start_time
                "\"save_end_time\" INTEGER NOT NULL ," + // 2: save_end_time
                "\"search_id\" TEXT);"); // 3: search_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tbl_city_data_entity\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, SingleCityDataEntity entity) {
        // The id and both time values are always bound; only the text column can be left NULL
        // after clearBindings.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getSaveStartTime());
        stmt.bindLong(3, entity.getSaveEndTime());
 
        String searchId = entity.getCityName();
        if (searchId != null) {
            stmt.bindString(4, searchId);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, SingleCityDataEntity entity) {
        // Mirrors the DatabaseStatement overload for a raw SQLiteStatement; keep both methods in
        // the same column order.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getSaveStartTime());
        stmt.bindLong(3, entity.getSaveEndTime());
 
        String searchId = entity.getCityName();
        if (searchId != null) {
            stmt.bindString(4, searchId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No null check: _id is declared NOT NULL, so the key is read straight from the column at
        // offset.
        return cursor.getLong(offset + 0);
    }

    @Override
    public SingleCityDataEntity readEntity(Cursor cursor, int offset) {
        // Columns are read from offset + 0 to offset + 3; at offset 2, for example, the search_id
        // text comes from cursor column 5.
        SingleCityDataEntity entity = new SingleCityDataEntity( //
            cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // save_start_time
            cursor.getLong(offset + 2), // save_end_time
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // search_id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SingleCityDataEntity entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setSaveStartTime(cursor.getLong(offset + 1));
        entity.setSaveEndTime(cursor.getLong(offset + 2));
        entity.setCityName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }

    @Override
    public final Long updateKeyAfterInsert(SingleCityDataEntity entity, long rowId) {
        // Copies the row id that SQLite reports for the insert back into the entity.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SingleCityDataEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SingleCityDataEntity entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public final void attachEntity(SingleCityDataEntity entity) {
        super.attachEntity(entity);
        // After the base class attaches the entity to this DAO, the entity also receives the
        // session held in daoSession.
        entity.attachDaoSession(daoSession);
    }

}
