/*
 * Maps PoiBaseLibDataBaseEntityForRec objects to and from rows of an eleven-column table keyed by
 * an AUTOINCREMENT _id. createTable and dropTable hold the DDL that DaoMaster runs. The two
 * bindValues methods write an entity into a prepared statement by position, and readEntity and
 * readKey rebuild it from a cursor starting at an offset. The Properties ordinals, the statement
 * positions and the cursor offsets all follow the column order in createTable, so adding or moving
 * a column means changing every one of them together.
 */
package com.sdk.poibase.data.storage.auto;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.sdk.poibase.data.storage.PoiBaseLibDataBaseEntityForRec;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class PoiBaseLibDataBaseEntityForRecDao extends AbstractDao<PoiBaseLibDataBaseEntityForRec, Long>
{
    /**
     * Holds the same quoted name as createTable and dropTable, but those SQL strings do not read
     * this constant, so renaming one leaves the other unchanged.
     */
    public static final String TABLENAME = "tbl_poi_data_base_entity_for_rec";

    public PoiBaseLibDataBaseEntityForRecDao(DaoConfig config)
    {
        super(config);
    }

    public PoiBaseLibDataBaseEntityForRecDao(DaoConfig config, DaoSession daoSession)
    {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists)
    {
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE ");
        String existsClause;
        // With IF NOT EXISTS a repeated call does nothing; without it SQLite raises an error when
        // the table is already there.
        if (ifNotExists) {
            existsClause = "IF NOT EXISTS ";
        } else {
            existsClause = "";
        }
        sql.append(existsClause);
        // city_id, save_time and address_type are NOT NULL and are always bound from primitive
        // getters; every other column accepts NULL.
        sql.append("\"tbl_poi_data_base_entity_for_rec\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"poi_id\" TEXT,\"displayname\" TEXT,\"address\" TEXT,\"city_id\" INTEGER NOT NULL ,\"save_time\" INTEGER NOT NULL ,\"user_id\" TEXT,\"address_type\" INTEGER NOT NULL ,\"city_name\" TEXT,\"poi_key\" TEXT,\"business_id\" TEXT);");
        db.execSQL(sql.toString());
    }

    public static void dropTable(Database db, boolean ifExists)
    {
        StringBuilder sql = new StringBuilder();
        sql.append("DROP TABLE ");
        String existsClause;
        // Without IF EXISTS, dropping a table that is not there raises an error.
        if (ifExists) {
            existsClause = "IF EXISTS ";
        } else {
            existsClause = "";
        }
        sql.append(existsClause);
        sql.append("\"tbl_poi_data_base_entity_for_rec\"");
        db.execSQL(sql.toString());
    }

    public final void bindValues(SQLiteStatement stmt, PoiBaseLibDataBaseEntityForRec entity)
    {
        // Prepared statements are reused across entities, so clearing stops a null field from
        // keeping the previous entity's value; a parameter left unbound is NULL.
        stmt.clearBindings();
        Object value = entity.getRowId();
        // A null row id leaves _id unbound, so SQLite assigns the next AUTOINCREMENT value, which
        // updateKeyAfterInsert then stores on the entity.
        if (value != null) {
            stmt.bindLong(1, ((Long)value).longValue());
        }
        value = entity.getPoiId();
        if (value != null) {
            stmt.bindString(2, (String)value);
        }
        value = entity.getPoiName();
        if (value != null) {
            stmt.bindString(3, (String)value);
        }
        value = entity.getAddress();
        if (value != null) {
            stmt.bindString(4, (String)value);
        }
        // Primitive int and long values need no null check and fill the NOT NULL columns city_id
        // and save_time.
        stmt.bindLong(5, entity.getCityId());
        stmt.bindLong(6, entity.getSaveTime());
        // Position N matches Properties ordinal N minus 1, so getSource fills user_id, getExtraTag
        // fills city_name, getSourceTag fills poi_key and getRecId fills business_id, and
        // getPoiName above fills displayname.
        value = entity.getSource();
        if (value != null) {
            stmt.bindString(7, (String)value);
        }
        stmt.bindLong(8, entity.getPoiType());
        value = entity.getExtraTag();
        if (value != null) {
            stmt.bindString(9, (String)value);
        }
        value = entity.getSourceTag();
        if (value != null) {
            stmt.bindString(10, (String)value);
        }
        value = entity.getRecId();
        if (value != null) {
            stmt.bindString(11, (String)value);
        }
    }

    /**
     * Performs the same binding through greenDAO's statement wrapper; the two overloads must stay
     * identical so rows come out the same whichever one inserts them.
     */
    public final void bindValues(DatabaseStatement stmt, PoiBaseLibDataBaseEntityForRec entity)
    {
        stmt.clearBindings();
        Object value = entity.getRowId();
        if (value != null) {
            stmt.bindLong(1, ((Long)value).longValue());
        }
        value = entity.getPoiId();
        if (value != null) {
            stmt.bindString(2, (String)value);
        }
        value = entity.getPoiName();
        if (value != null) {
            stmt.bindString(3, (String)value);
        }
        value = entity.getAddress();
        if (value != null) {
            stmt.bindString(4, (String)value);
        }
        stmt.bindLong(5, entity.getCityId());
        stmt.bindLong(6, entity.getSaveTime());
        value = entity.getSource();
        if (value != null) {
            stmt.bindString(7, (String)value);
        }
        stmt.bindLong(8, entity.getPoiType());
        value = entity.getExtraTag();
        if (value != null) {
            stmt.bindString(9, (String)value);
        }
        value = entity.getSourceTag();
        if (value != null) {
            stmt.bindString(10, (String)value);
        }
        value = entity.getRecId();
        if (value != null) {
            stmt.bindString(11, (String)value);
        }
    }

    public Long getKey(PoiBaseLibDataBaseEntityForRec entity)
    {
        // Returns null both for a null entity and for an entity that has not been inserted yet.
        Long key = null;
        if (entity != null) {
            key = entity.getRowId();
        }
        return key;
    }

    public boolean hasKey(PoiBaseLibDataBaseEntityForRec entity)
    {
        // Unlike getKey, this dereferences entity, so callers must pass a non-null one.
        return entity.getRowId() != null;
    }

    public final boolean isEntityUpdateable()
    {
        return true;
    }

    /**
     * offset is the index of _id in the cursor, and each later column sits at offset plus its
     * ordinal. For example, with offset 0, save_time is read from column 5, and with offset 3
     * it is read from column 8.
     */
    public PoiBaseLibDataBaseEntityForRec readEntity(Cursor cursor, int offset)
    {
        // Nullable columns, including _id, go through isNull so that SQL NULL becomes Java null;
        // the three NOT NULL columns are read directly into int or long.
        return new PoiBaseLibDataBaseEntityForRec(
                cursor.isNull(offset) ? null : Long.valueOf(cursor.getLong(offset)),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.getInt(offset + 4),
                cursor.getLong(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
                cursor.getInt(offset + 7),
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9),
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
    }

    /**
     * Refills an existing entity in place, using the same offsets as the constructor form above,
     * so the two methods must change together.
     */
    public void readEntity(Cursor cursor, PoiBaseLibDataBaseEntityForRec entity, int offset)
    {
        Object value = null;
        if (cursor.isNull(offset)) {
            value = null;
        } else {
            value = Long.valueOf(cursor.getLong(offset));
        }
        entity.setRowId((Long)value);
        int i = offset + 1;
        if (cursor.isNull(i)) {
            value = null;
        } else {
            value = cursor.getString(i);
        }
        entity.setPoiId((String)value);
        i = offset + 2;
        if (cursor.isNull(i)) {
            value = null;
        } else {
            value = cursor.getString(i);
        }
        entity.setPoiName((String)value);
        i = offset + 3;
        if (cursor.isNull(i)) {
            value = null;
        } else {
            value = cursor.getString(i);
        }
        entity.setAddress((String)value);
        entity.setCityId(cursor.getInt(offset + 4));
        entity.setSaveTime(cursor.getLong(offset + 5));
        i = offset + 6;
        if (cursor.isNull(i)) {
            value = null;
        } else {
            value = cursor.getString(i);
        }
        entity.setSource((String)value);
        entity.setPoiType(cursor.getInt(offset + 7));
        i = offset + 8;
        if (cursor.isNull(i)) {
            value = null;
        } else {
            value = cursor.getString(i);
        }
        entity.setExtraTag((String)value);
        i = offset + 9;
        if (cursor.isNull(i)) {
            value = null;
        } else {
            value = cursor.getString(i);
        }
        entity.setSourceTag((String)value);
        i = offset + 10;
        // Starting from null and reading only when the column holds a value gives the same result
        // as the if/else blocks above.
        value = null;
        if (!cursor.isNull(i)) {
            value = cursor.getString(i);
        }
        entity.setRecId((String)value);
    }

    public final Long updateKeyAfterInsert(PoiBaseLibDataBaseEntityForRec entity, long rowId)
    {
        // rowId is the id SQLite assigned on insert; storing it on the entity lets later updates
        // and deletes find the row by key.
        entity.setRowId(Long.valueOf(rowId));
        return Long.valueOf(rowId);
    }

    public Long readKey(Cursor cursor, int offset)
    {
        // Reads only the _id column at offset, giving null for SQL NULL, so a key can be read
        // without building the whole entity.
        return cursor.isNull(offset) ? null : Long.valueOf(cursor.getLong(offset));
    }

    /**
     * Each ordinal here equals the cursor offset and the statement position minus one; greenDAO
     * builds its column lists and query conditions from these objects.
     */
    public static class Properties
    {
        public static final Property Address = new Property(3, String.class, "address", false, "address");
        public static final Property AddressType;
        public static final Property Business_id;
        public static final Property City_id;
        public static final Property City_name;
        public static final Property Displayname = new Property(2, String.class, "displayname", false, "displayname");
        /**
         * The only primary-key property: it has the Java name id and the column name _id.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Poi_id = new Property(1, String.class, "poi_id", false, "poi_id");
        public static final Property Poi_key;
        public static final Property SaveTime;
        public static final Property User_id;

        /**
         * Integer.TYPE and Long.TYPE are int.class and long.class, so the NOT NULL columns get
         * primitive-typed properties.
         */
        static
        {
            Class intType = Integer.TYPE;
            City_id = new Property(4, intType, "city_id", false, "city_id");
            Class longType = Long.TYPE;
            // The Java name saveTime maps to the column save_time, so conditions built from this
            // property target save_time.
            SaveTime = new Property(5, longType, "saveTime", false, "save_time");
            User_id = new Property(6, String.class, "user_id", false, "user_id");
            AddressType = new Property(7, intType, "addressType", false, "address_type");
            City_name = new Property(8, String.class, "city_name", false, "city_name");
            Poi_key = new Property(9, String.class, "poi_key", false, "poi_key");
            Business_id = new Property(10, String.class, "business_id", false, "business_id");
        }
    }
}
