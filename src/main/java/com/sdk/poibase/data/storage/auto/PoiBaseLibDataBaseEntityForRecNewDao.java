/*
 * Maps PoiBaseLibDataBaseEntityForRecNew objects to and from a sixteen-column table. Its first
 * nine columns match the older table; it drops poi_key and adds rec_id, status, lang, rpc_content,
 * param1 and param2 after business_id. DaoMaster runs the DDL in createTable and dropTable. The
 * bindValues overloads write an entity into a statement by position, and readEntity and readKey
 * rebuild it from a cursor starting at an offset. Every one of these, together with the Properties
 * ordinals, follows the column order in createTable, so a column change has to be made in all of
 * them at once.
 */
package com.sdk.poibase.data.storage.auto;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.sdk.poibase.data.storage.PoiBaseLibDataBaseEntityForRecNew;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class PoiBaseLibDataBaseEntityForRecNewDao extends AbstractDao<PoiBaseLibDataBaseEntityForRecNew, Long>
{
    /**
     * The SQL strings below repeat this name instead of reading the constant, so the two have to
     * be kept equal by hand.
     */
    public static final String TABLENAME = "tbl_poi_data_base_entity_for_rec2";

    public PoiBaseLibDataBaseEntityForRecNewDao(DaoConfig config)
    {
        super(config);
    }

    public PoiBaseLibDataBaseEntityForRecNewDao(DaoConfig config, DaoSession daoSession)
    {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists)
    {
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE ");
        String existsClause;
        if (ifNotExists) {
            // With IF NOT EXISTS a repeated call does nothing; without it SQLite raises an error
            // when the table is already there.
            existsClause = "IF NOT EXISTS ";
        } else {
            existsClause = "";
        }
        sql.append(existsClause);
        // Five columns are NOT NULL here: city_id, save_time, address_type, status and param1.
        // With poi_key absent, business_id sits at ordinal 9 rather than 10.
        sql.append("\"tbl_poi_data_base_entity_for_rec2\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"poi_id\" TEXT,\"displayname\" TEXT,\"address\" TEXT,\"city_id\" INTEGER NOT NULL ,\"save_time\" INTEGER NOT NULL ,\"user_id\" TEXT,\"address_type\" INTEGER NOT NULL ,\"city_name\" TEXT,\"business_id\" TEXT,\"rec_id\" TEXT,\"status\" INTEGER NOT NULL ,\"lang\" TEXT,\"rpc_content\" TEXT,\"param1\" INTEGER NOT NULL ,\"param2\" TEXT);");
        db.execSQL(sql.toString());
    }

    public static void dropTable(Database db, boolean ifExists)
    {
        StringBuilder sql = new StringBuilder();
        sql.append("DROP TABLE ");
        String existsClause;
        if (ifExists) {
            // Without IF EXISTS, dropping a table that is not there raises an error.
            existsClause = "IF EXISTS ";
        } else {
            existsClause = "";
        }
        sql.append(existsClause);
        sql.append("\"tbl_poi_data_base_entity_for_rec2\"");
        db.execSQL(sql.toString());
    }

    public final void bindValues(SQLiteStatement stmt, PoiBaseLibDataBaseEntityForRecNew entity)
    {
        // Statements are reused, so clearing stops a null field from inheriting the previous
        // entity's value.
        stmt.clearBindings();
        Object value = entity.getRowId();
        // When the row id is null, _id stays unbound and SQLite assigns the next AUTOINCREMENT
        // value.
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
        // Primitive getters bind the NOT NULL columns unconditionally.
        stmt.bindLong(5, entity.getCityId());
        stmt.bindLong(6, entity.getSaveTime());
        // Binding goes by position, so getSource fills user_id, getExtraTag fills city_name,
        // getSourceTag fills business_id and getRecId fills rec_id; the same getters feed
        // different columns than in the older table's DAO.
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
        // status is bound without a null check because its column is NOT NULL.
        stmt.bindLong(12, entity.getStatus());
        value = entity.getLang();
        if (value != null) {
            stmt.bindString(13, (String)value);
        }
        // getPoiJson fills rpc_content at 14, getSortOrder fills param1 at 15, and getExtraInfo
        // fills param2 at 16.
        value = entity.getPoiJson();
        if (value != null) {
            stmt.bindString(14, (String)value);
        }
        stmt.bindLong(15, entity.getSortOrder());
        value = entity.getExtraInfo();
        if (value != null) {
            stmt.bindString(16, (String)value);
        }
    }

    /**
     * Performs the same binding through greenDAO's statement wrapper; keep the positions identical
     * to the overload above.
     */
    public final void bindValues(DatabaseStatement stmt, PoiBaseLibDataBaseEntityForRecNew entity)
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
        stmt.bindLong(12, entity.getStatus());
        value = entity.getLang();
        if (value != null) {
            stmt.bindString(13, (String)value);
        }
        value = entity.getPoiJson();
        if (value != null) {
            stmt.bindString(14, (String)value);
        }
        stmt.bindLong(15, entity.getSortOrder());
        value = entity.getExtraInfo();
        if (value != null) {
            stmt.bindString(16, (String)value);
        }
    }

    public Long getKey(PoiBaseLibDataBaseEntityForRecNew entity)
    {
        // Returns null both for a null entity and for one that has not been inserted yet.
        Long key = null;
        if (entity != null) {
            key = entity.getRowId();
        }
        return key;
    }

    public boolean hasKey(PoiBaseLibDataBaseEntityForRecNew entity)
    {
        // Dereferences entity, so callers must pass a non-null one.
        return entity.getRowId() != null;
    }

    public final boolean isEntityUpdateable()
    {
        return true;
    }

    /**
     * offset is the index of _id, and the other columns follow at offset plus 1 through
     * offset plus 15. For example, with offset 0, rpc_content is read from column 13 and
     * param1 from column 14.
     */
    public PoiBaseLibDataBaseEntityForRecNew readEntity(Cursor cursor, int offset)
    {
        // Nullable columns go through isNull so SQL NULL becomes Java null; the five NOT NULL
        // columns at offsets 4, 5, 7, 11 and 14 are read directly.
        return new PoiBaseLibDataBaseEntityForRecNew(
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
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10),
                cursor.getInt(offset + 11),
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12),
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13),
                cursor.getInt(offset + 14),
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
    }

    /**
     * Refills an existing entity in place with the same offsets as the constructor form above, so
     * the two methods must change together.
     */
    public void readEntity(Cursor cursor, PoiBaseLibDataBaseEntityForRecNew entity, int offset)
    {
        Object value;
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
        if (cursor.isNull(i)) {
            value = null;
        } else {
            value = cursor.getString(i);
        }
        entity.setRecId((String)value);
        // status is read without isNull because the column is NOT NULL; param1 at offset 14 is
        // handled the same way.
        entity.setStatus(cursor.getInt(offset + 11));
        i = offset + 12;
        if (cursor.isNull(i)) {
            value = null;
        } else {
            value = cursor.getString(i);
        }
        entity.setLang((String)value);
        i = offset + 13;
        if (cursor.isNull(i)) {
            value = null;
        } else {
            value = cursor.getString(i);
        }
        entity.setPoiJson((String)value);
        entity.setSortOrder(cursor.getInt(offset + 14));
        i = offset + 15;
        // Starting from null and reading only a non-null column gives the same result as the
        // if/else blocks above.
        value = null;
        if (!cursor.isNull(i)) {
            value = cursor.getString(i);
        }
        entity.setExtraInfo((String)value);
    }

    public final Long updateKeyAfterInsert(PoiBaseLibDataBaseEntityForRecNew entity, long rowId)
    {
        // Copies the id SQLite assigned on insert into the entity, so later updates and deletes
        // can find the row by key.
        entity.setRowId(Long.valueOf(rowId));
        return Long.valueOf(rowId);
    }

    public Long readKey(Cursor cursor, int offset)
    {
        // Reads only _id at offset, giving null for SQL NULL.
        return cursor.isNull(offset) ? null : Long.valueOf(cursor.getLong(offset));
    }

    /**
     * Each ordinal equals the cursor offset and the statement position minus one; greenDAO builds
     * its column lists and query conditions from these objects.
     */
    public static class Properties
    {
        public static final Property Address;
        public static final Property AddressType;
        public static final Property Business_id;
        public static final Property City_id;
        public static final Property City_name;
        public static final Property Displayname = new Property(2, String.class, "displayname", false, "displayname");
        /**
         * The only primary-key property, with the Java name id and the column name _id.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Lang;
        public static final Property Param1;
        public static final Property Param2;
        public static final Property Poi_id;
        public static final Property Rpc_content;
        public static final Property Rec_id;
        public static final Property SaveTime;
        public static final Property Status;
        public static final Property User_id;

        static
        {
            Poi_id = new Property(1, String.class, "poi_id", false, "poi_id");
            Address = new Property(3, String.class, "address", false, "address");
            // Integer.TYPE is int.class, shared by every NOT NULL int column below.
            Class intType = Integer.TYPE;
            City_id = new Property(4, intType, "city_id", false, "city_id");
            Class longType = Long.TYPE;
            SaveTime = new Property(5, longType, "saveTime", false, "save_time");
            User_id = new Property(6, String.class, "user_id", false, "user_id");
            AddressType = new Property(7, intType, "addressType", false, "address_type");
            City_name = new Property(8, String.class, "city_name", false, "city_name");
            // Ordinal 9 is business_id here, while the older table's Properties put poi_key at 9,
            // so conditions built from one class do not fit the other.
            Business_id = new Property(9, String.class, "business_id", false, "business_id");
            Rec_id = new Property(10, String.class, "rec_id", false, "rec_id");
            Status = new Property(11, intType, "status", false, "status");
            Lang = new Property(12, String.class, "lang", false, "lang");
            Rpc_content = new Property(13, String.class, "rpc_content", false, "rpc_content");
            // Declared as int to match the NOT NULL param1 column, which is bound from
            // getSortOrder.
            Param1 = new Property(14, intType, "param1", false, "param1");
            Param2 = new Property(15, String.class, "param2", false, "param2");
        }
    }
}
