package com.sdk.poibase.data.storage.auto;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.sdk.poibase.data.storage.PoiBaseLibDataBaseEntityForRecNew;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps the entity to tbl_poi_data_base_entity_for_rec2. This table has 16 columns and no poi_key
 * column, so from column 9 onward the positions differ from the older table. Do not copy indexes
 * between the two DAOs.
 */
public class PoiBaseLibDataBaseEntityForRecNewDao extends AbstractDao<PoiBaseLibDataBaseEntityForRecNew, Long>
{
    public static final String TABLENAME = "tbl_poi_data_base_entity_for_rec2";

    public PoiBaseLibDataBaseEntityForRecNewDao(DaoConfig paramDaoConfig)
    {
        super(paramDaoConfig);
    }

    public PoiBaseLibDataBaseEntityForRecNewDao(DaoConfig paramDaoConfig, DaoSession paramDaoSession)
    {
        super(paramDaoConfig, paramDaoSession);
    }

    public static void createTable(Database paramDatabase, boolean paramBoolean)
    {
        StringBuilder localStringBuilder = new StringBuilder();
        localStringBuilder.append("CREATE TABLE ");
        String str;
        if (paramBoolean) {
            str = "IF NOT EXISTS ";
        } else {
            str = "";
        }
        localStringBuilder.append(str);
        // Positions in order: 0 _id, 9 business_id, 10 rec_id, 11 status, 12 lang, 13 rpc_content,
        // 14 param1 and 15 param2. status and param1 are NOT NULL and are bound from primitive
        // getters.
        localStringBuilder.append("\"tbl_poi_data_base_entity_for_rec2\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"poi_id\" TEXT,\"displayname\" TEXT,\"address\" TEXT,\"city_id\" INTEGER NOT NULL ,\"save_time\" INTEGER NOT NULL ,\"user_id\" TEXT,\"address_type\" INTEGER NOT NULL ,\"city_name\" TEXT,\"business_id\" TEXT,\"rec_id\" TEXT,\"status\" INTEGER NOT NULL ,\"lang\" TEXT,\"rpc_content\" TEXT,\"param1\" INTEGER NOT NULL ,\"param2\" TEXT);");
        paramDatabase.execSQL(localStringBuilder.toString());
    }

    public static void dropTable(Database paramDatabase, boolean paramBoolean)
    {
        StringBuilder localStringBuilder = new StringBuilder();
        localStringBuilder.append("DROP TABLE ");
        String str;
        if (paramBoolean) {
            str = "IF EXISTS ";
        } else {
            str = "";
        }
        localStringBuilder.append(str);
        localStringBuilder.append("\"tbl_poi_data_base_entity_for_rec2\"");
        paramDatabase.execSQL(localStringBuilder.toString());
    }

    public final void bindValues(SQLiteStatement paramSQLiteStatement, PoiBaseLibDataBaseEntityForRecNew paramPoiBaseLibDataBaseEntityForRecNew)
    {
        // Cleared so that null fields do not inherit values from the last entity bound to this
        // reused statement.
        paramSQLiteStatement.clearBindings();
        // With a null row id, _id is left unbound so that AUTOINCREMENT assigns it.
        Object localObject = paramPoiBaseLibDataBaseEntityForRecNew.getRowId();
        if (localObject != null) {
            paramSQLiteStatement.bindLong(1, ((Long)localObject).longValue());
        }
        localObject = paramPoiBaseLibDataBaseEntityForRecNew.getPoiId();
        if (localObject != null) {
            paramSQLiteStatement.bindString(2, (String)localObject);
        }
        localObject = paramPoiBaseLibDataBaseEntityForRecNew.getPoiName();
        if (localObject != null) {
            paramSQLiteStatement.bindString(3, (String)localObject);
        }
        localObject = paramPoiBaseLibDataBaseEntityForRecNew.getAddress();
        if (localObject != null) {
            paramSQLiteStatement.bindString(4, (String)localObject);
        }
        paramSQLiteStatement.bindLong(5, paramPoiBaseLibDataBaseEntityForRecNew.getCityId());
        paramSQLiteStatement.bindLong(6, paramPoiBaseLibDataBaseEntityForRecNew.getSaveTime());
        localObject = paramPoiBaseLibDataBaseEntityForRecNew.getSource();
        if (localObject != null) {
            paramSQLiteStatement.bindString(7, (String)localObject);
        }
        paramSQLiteStatement.bindLong(8, paramPoiBaseLibDataBaseEntityForRecNew.getPoiType());
        localObject = paramPoiBaseLibDataBaseEntityForRecNew.getExtraTag();
        if (localObject != null) {
            paramSQLiteStatement.bindString(9, (String)localObject);
        }
        localObject = paramPoiBaseLibDataBaseEntityForRecNew.getSourceTag();
        if (localObject != null) {
            paramSQLiteStatement.bindString(10, (String)localObject);
        }
        localObject = paramPoiBaseLibDataBaseEntityForRecNew.getRecId();
        if (localObject != null) {
            paramSQLiteStatement.bindString(11, (String)localObject);
        }
        // Indexes 12 and 15 are the NOT NULL integer columns, status and param1. getPoiJson binds
        // to rpc_content at 14, and getExtraInfo binds to param2 at 16.
        paramSQLiteStatement.bindLong(12, paramPoiBaseLibDataBaseEntityForRecNew.getStatus());
        localObject = paramPoiBaseLibDataBaseEntityForRecNew.getLang();
        if (localObject != null) {
            paramSQLiteStatement.bindString(13, (String)localObject);
        }
        localObject = paramPoiBaseLibDataBaseEntityForRecNew.getPoiJson();
        if (localObject != null) {
            paramSQLiteStatement.bindString(14, (String)localObject);
        }
        paramSQLiteStatement.bindLong(15, paramPoiBaseLibDataBaseEntityForRecNew.getSortOrder());
        localObject = paramPoiBaseLibDataBaseEntityForRecNew.getExtraInfo();
        if (localObject != null) {
            paramSQLiteStatement.bindString(16, (String)localObject);
        }
    }

    /**
     * This must bind exactly the same 16 indexes as the SQLiteStatement overload.
     */
    public final void bindValues(DatabaseStatement paramDatabaseStatement, PoiBaseLibDataBaseEntityForRecNew paramPoiBaseLibDataBaseEntityForRecNew)
    {
        paramDatabaseStatement.clearBindings();
        Object localObject = paramPoiBaseLibDataBaseEntityForRecNew.getRowId();
        if (localObject != null) {
            paramDatabaseStatement.bindLong(1, ((Long)localObject).longValue());
        }
        localObject = paramPoiBaseLibDataBaseEntityForRecNew.getPoiId();
        if (localObject != null) {
            paramDatabaseStatement.bindString(2, (String)localObject);
        }
        localObject = paramPoiBaseLibDataBaseEntityForRecNew.getPoiName();
        if (localObject != null) {
            paramDatabaseStatement.bindString(3, (String)localObject);
        }
        localObject = paramPoiBaseLibDataBaseEntityForRecNew.getAddress();
        if (localObject != null) {
            paramDatabaseStatement.bindString(4, (String)localObject);
        }
        paramDatabaseStatement.bindLong(5, paramPoiBaseLibDataBaseEntityForRecNew.getCityId());
        paramDatabaseStatement.bindLong(6, paramPoiBaseLibDataBaseEntityForRecNew.getSaveTime());
        localObject = paramPoiBaseLibDataBaseEntityForRecNew.getSource();
        if (localObject != null) {
            paramDatabaseStatement.bindString(7, (String)localObject);
        }
        paramDatabaseStatement.bindLong(8, paramPoiBaseLibDataBaseEntityForRecNew.getPoiType());
        localObject = paramPoiBaseLibDataBaseEntityForRecNew.getExtraTag();
        if (localObject != null) {
            paramDatabaseStatement.bindString(9, (String)localObject);
        }
        localObject = paramPoiBaseLibDataBaseEntityForRecNew.getSourceTag();
        if (localObject != null) {
            paramDatabaseStatement.bindString(10, (String)localObject);
        }
        localObject = paramPoiBaseLibDataBaseEntityForRecNew.getRecId();
        if (localObject != null) {
            paramDatabaseStatement.bindString(11, (String)localObject);
        }
        paramDatabaseStatement.bindLong(12, paramPoiBaseLibDataBaseEntityForRecNew.getStatus());
        localObject = paramPoiBaseLibDataBaseEntityForRecNew.getLang();
        if (localObject != null) {
            paramDatabaseStatement.bindString(13, (String)localObject);
        }
        localObject = paramPoiBaseLibDataBaseEntityForRecNew.getPoiJson();
        if (localObject != null) {
            paramDatabaseStatement.bindString(14, (String)localObject);
        }
        paramDatabaseStatement.bindLong(15, paramPoiBaseLibDataBaseEntityForRecNew.getSortOrder());
        localObject = paramPoiBaseLibDataBaseEntityForRecNew.getExtraInfo();
        if (localObject != null) {
            paramDatabaseStatement.bindString(16, (String)localObject);
        }
    }

    /**
     * A null entity gives a null key.
     */
    public Long getKey(PoiBaseLibDataBaseEntityForRecNew paramPoiBaseLibDataBaseEntityForRecNew)
    {
        Long localLong = null;
        if (paramPoiBaseLibDataBaseEntityForRecNew != null) {
            localLong = paramPoiBaseLibDataBaseEntityForRecNew.getRowId();
        }
        return localLong;
    }

    /**
     * Throws on a null entity, unlike getKey.
     */
    public boolean hasKey(PoiBaseLibDataBaseEntityForRecNew paramPoiBaseLibDataBaseEntityForRecNew)
    {
        return paramPoiBaseLibDataBaseEntityForRecNew.getRowId() != null;
    }

    public final boolean isEntityUpdateable()
    {
        return true;
    }

    /**
     * paramInt is the index of _id, and the other columns follow at paramInt plus 1 through
     * paramInt plus 15. For example, with paramInt 0, rpc_content is read from column 13 and
     * param1 from column 14.
     */
    public PoiBaseLibDataBaseEntityForRecNew readEntity(Cursor paramCursor, int paramInt)
    {
        // The argument order must match the entity constructor and the column order in
        // createTable.
        return new PoiBaseLibDataBaseEntityForRecNew(
                paramCursor.isNull(paramInt) ? null : Long.valueOf(paramCursor.getLong(paramInt)),
                paramCursor.isNull(paramInt + 1) ? null : paramCursor.getString(paramInt + 1),
                paramCursor.isNull(paramInt + 2) ? null : paramCursor.getString(paramInt + 2),
                paramCursor.isNull(paramInt + 3) ? null : paramCursor.getString(paramInt + 3),
                paramCursor.getInt(paramInt + 4),
                paramCursor.getLong(paramInt + 5),
                paramCursor.isNull(paramInt + 6) ? null : paramCursor.getString(paramInt + 6),
                paramCursor.getInt(paramInt + 7),
                paramCursor.isNull(paramInt + 8) ? null : paramCursor.getString(paramInt + 8),
                paramCursor.isNull(paramInt + 9) ? null : paramCursor.getString(paramInt + 9),
                paramCursor.isNull(paramInt + 10) ? null : paramCursor.getString(paramInt + 10),
                paramCursor.getInt(paramInt + 11),
                paramCursor.isNull(paramInt + 12) ? null : paramCursor.getString(paramInt + 12),
                paramCursor.isNull(paramInt + 13) ? null : paramCursor.getString(paramInt + 13),
                paramCursor.getInt(paramInt + 14),
                paramCursor.isNull(paramInt + 15) ? null : paramCursor.getString(paramInt + 15));
    }

    /**
     * Uses the same offsets as the constructor form. A change in one must be made in the other.
     */
    public void readEntity(Cursor paramCursor, PoiBaseLibDataBaseEntityForRecNew paramPoiBaseLibDataBaseEntityForRecNew, int paramInt)
    {
        Object localObject2 = null;
        Object localObject1;
        if (paramCursor.isNull(paramInt)) {
            localObject1 = null;
        } else {
            localObject1 = Long.valueOf(paramCursor.getLong(paramInt));
        }
        paramPoiBaseLibDataBaseEntityForRecNew.setRowId((Long)localObject1);
        int i = paramInt + 1;
        if (paramCursor.isNull(i)) {
            localObject1 = null;
        } else {
            localObject1 = paramCursor.getString(i);
        }
        paramPoiBaseLibDataBaseEntityForRecNew.setPoiId((String)localObject1);
        i = paramInt + 2;
        if (paramCursor.isNull(i)) {
            localObject1 = null;
        } else {
            localObject1 = paramCursor.getString(i);
        }
        paramPoiBaseLibDataBaseEntityForRecNew.setPoiName((String)localObject1);
        i = paramInt + 3;
        if (paramCursor.isNull(i)) {
            localObject1 = null;
        } else {
            localObject1 = paramCursor.getString(i);
        }
        paramPoiBaseLibDataBaseEntityForRecNew.setAddress((String)localObject1);
        paramPoiBaseLibDataBaseEntityForRecNew.setCityId(paramCursor.getInt(paramInt + 4));
        paramPoiBaseLibDataBaseEntityForRecNew.setSaveTime(paramCursor.getLong(paramInt + 5));
        i = paramInt + 6;
        if (paramCursor.isNull(i)) {
            localObject1 = null;
        } else {
            localObject1 = paramCursor.getString(i);
        }
        paramPoiBaseLibDataBaseEntityForRecNew.setSource((String)localObject1);
        paramPoiBaseLibDataBaseEntityForRecNew.setPoiType(paramCursor.getInt(paramInt + 7));
        i = paramInt + 8;
        if (paramCursor.isNull(i)) {
            localObject1 = null;
        } else {
            localObject1 = paramCursor.getString(i);
        }
        paramPoiBaseLibDataBaseEntityForRecNew.setExtraTag((String)localObject1);
        i = paramInt + 9;
        if (paramCursor.isNull(i)) {
            localObject1 = null;
        } else {
            localObject1 = paramCursor.getString(i);
        }
        paramPoiBaseLibDataBaseEntityForRecNew.setSourceTag((String)localObject1);
        i = paramInt + 10;
        if (paramCursor.isNull(i)) {
            localObject1 = null;
        } else {
            localObject1 = paramCursor.getString(i);
        }
        paramPoiBaseLibDataBaseEntityForRecNew.setRecId((String)localObject1);
        paramPoiBaseLibDataBaseEntityForRecNew.setStatus(paramCursor.getInt(paramInt + 11));
        i = paramInt + 12;
        if (paramCursor.isNull(i)) {
            localObject1 = null;
        } else {
            localObject1 = paramCursor.getString(i);
        }
        paramPoiBaseLibDataBaseEntityForRecNew.setLang((String)localObject1);
        i = paramInt + 13;
        if (paramCursor.isNull(i)) {
            localObject1 = null;
        } else {
            localObject1 = paramCursor.getString(i);
        }
        paramPoiBaseLibDataBaseEntityForRecNew.setPoiJson((String)localObject1);
        paramPoiBaseLibDataBaseEntityForRecNew.setSortOrder(paramCursor.getInt(paramInt + 14));
        i = paramInt + 15;
        // localObject2 is always null, so the last field defaults to null unless the column has a
        // value.
        localObject1 = localObject2;
        if (!paramCursor.isNull(i)) {
            localObject1 = paramCursor.getString(i);
        }
        paramPoiBaseLibDataBaseEntityForRecNew.setExtraInfo((String)localObject1);
    }

    /**
     * Stores the row id SQLite generated, so later updates target this row.
     */
    public final Long updateKeyAfterInsert(PoiBaseLibDataBaseEntityForRecNew paramPoiBaseLibDataBaseEntityForRecNew, long paramLong)
    {
        paramPoiBaseLibDataBaseEntityForRecNew.setRowId(Long.valueOf(paramLong));
        return Long.valueOf(paramLong);
    }

    public Long readKey(Cursor paramCursor, int paramInt)
    {
        return paramCursor.isNull(paramInt) ? null : Long.valueOf(paramCursor.getLong(paramInt));
    }

    /**
     * Property ordinals must equal the column positions in createTable. Business_id is ordinal 9
     * here but 10 in the older table.
     */
    public static class Properties
    {
        public static final Property Address;
        public static final Property AddressType;
        public static final Property Business_id;
        public static final Property City_id;
        public static final Property City_name;
        public static final Property Displayname = new Property(2, String.class, "displayname", false, "displayname");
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
            // status and param1 are declared as primitive int, matching their NOT NULL columns and
            // int getters.
            Class localClass1 = Integer.TYPE;
            City_id = new Property(4, localClass1, "city_id", false, "city_id");
            Class localClass2 = Long.TYPE;
            SaveTime = new Property(5, localClass2, "saveTime", false, "save_time");
            User_id = new Property(6, String.class, "user_id", false, "user_id");
            AddressType = new Property(7, localClass1, "addressType", false, "address_type");
            City_name = new Property(8, String.class, "city_name", false, "city_name");
            Business_id = new Property(9, String.class, "business_id", false, "business_id");
            Rec_id = new Property(10, String.class, "rec_id", false, "rec_id");
            Status = new Property(11, localClass1, "status", false, "status");
            Lang = new Property(12, String.class, "lang", false, "lang");
            Rpc_content = new Property(13, String.class, "rpc_content", false, "rpc_content");
            Param1 = new Property(14, localClass1, "param1", false, "param1");
            Param2 = new Property(15, String.class, "param2", false, "param2");
        }
    }
}
