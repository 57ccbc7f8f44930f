package com.sdk.poibase.data.storage.auto;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.sdk.poibase.data.storage.PoiBaseLibDataBaseEntityForRec;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps the entity to tbl_poi_data_base_entity_for_rec. The column order in createTable, the bind
 * indexes, the cursor offsets and the Property ordinals must all agree. Binding uses ordinal plus
 * one, and reading uses offset plus ordinal.
 */
public class PoiBaseLibDataBaseEntityForRecDao extends AbstractDao<PoiBaseLibDataBaseEntityForRec, Long>
{
    public static final String TABLENAME = "tbl_poi_data_base_entity_for_rec";

    public PoiBaseLibDataBaseEntityForRecDao(DaoConfig paramDaoConfig)
    {
        super(paramDaoConfig);
    }

    public PoiBaseLibDataBaseEntityForRecDao(DaoConfig paramDaoConfig, DaoSession paramDaoSession)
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
        // Column order here fixes the positions used everywhere else. The bind indexes run from 1
        // to 11 in this order, and the cursor offsets run from 0 to 10. city_id, save_time and
        // address_type are NOT NULL and come from primitive getters, so they are always bound.
        localStringBuilder.append("\"tbl_poi_data_base_entity_for_rec\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"poi_id\" TEXT,\"displayname\" TEXT,\"address\" TEXT,\"city_id\" INTEGER NOT NULL ,\"save_time\" INTEGER NOT NULL ,\"user_id\" TEXT,\"address_type\" INTEGER NOT NULL ,\"city_name\" TEXT,\"poi_key\" TEXT,\"business_id\" TEXT);");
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
        localStringBuilder.append("\"tbl_poi_data_base_entity_for_rec\"");
        paramDatabase.execSQL(localStringBuilder.toString());
    }

    public final void bindValues(SQLiteStatement paramSQLiteStatement, PoiBaseLibDataBaseEntityForRec paramPoiBaseLibDataBaseEntityForRec)
    {
        // Bindings are cleared first because the statement is reused. Without this, a null field
        // would keep the previous entity's value instead of being written as NULL.
        paramSQLiteStatement.clearBindings();
        // A null row id leaves _id unbound, so it is written as NULL and AUTOINCREMENT assigns the
        // key. A non-null id is inserted as it is.
        Object localObject = paramPoiBaseLibDataBaseEntityForRec.getRowId();
        if (localObject != null) {
            paramSQLiteStatement.bindLong(1, ((Long)localObject).longValue());
        }
        localObject = paramPoiBaseLibDataBaseEntityForRec.getPoiId();
        if (localObject != null) {
            paramSQLiteStatement.bindString(2, (String)localObject);
        }
        localObject = paramPoiBaseLibDataBaseEntityForRec.getPoiName();
        if (localObject != null) {
            paramSQLiteStatement.bindString(3, (String)localObject);
        }
        localObject = paramPoiBaseLibDataBaseEntityForRec.getAddress();
        if (localObject != null) {
            paramSQLiteStatement.bindString(4, (String)localObject);
        }
        // Primitive columns are bound without a null check and match the NOT NULL columns 5, 6 and
        // 8.
        paramSQLiteStatement.bindLong(5, paramPoiBaseLibDataBaseEntityForRec.getCityId());
        paramSQLiteStatement.bindLong(6, paramPoiBaseLibDataBaseEntityForRec.getSaveTime());
        localObject = paramPoiBaseLibDataBaseEntityForRec.getSource();
        if (localObject != null) {
            paramSQLiteStatement.bindString(7, (String)localObject);
        }
        paramSQLiteStatement.bindLong(8, paramPoiBaseLibDataBaseEntityForRec.getPoiType());
        localObject = paramPoiBaseLibDataBaseEntityForRec.getExtraTag();
        if (localObject != null) {
            paramSQLiteStatement.bindString(9, (String)localObject);
        }
        localObject = paramPoiBaseLibDataBaseEntityForRec.getSourceTag();
        if (localObject != null) {
            paramSQLiteStatement.bindString(10, (String)localObject);
        }
        localObject = paramPoiBaseLibDataBaseEntityForRec.getRecId();
        if (localObject != null) {
            paramSQLiteStatement.bindString(11, (String)localObject);
        }
    }

    /**
     * This must bind the same indexes as the SQLiteStatement overload above. Change both together.
     */
    public final void bindValues(DatabaseStatement paramDatabaseStatement, PoiBaseLibDataBaseEntityForRec paramPoiBaseLibDataBaseEntityForRec)
    {
        paramDatabaseStatement.clearBindings();
        Object localObject = paramPoiBaseLibDataBaseEntityForRec.getRowId();
        if (localObject != null) {
            paramDatabaseStatement.bindLong(1, ((Long)localObject).longValue());
        }
        localObject = paramPoiBaseLibDataBaseEntityForRec.getPoiId();
        if (localObject != null) {
            paramDatabaseStatement.bindString(2, (String)localObject);
        }
        localObject = paramPoiBaseLibDataBaseEntityForRec.getPoiName();
        if (localObject != null) {
            paramDatabaseStatement.bindString(3, (String)localObject);
        }
        localObject = paramPoiBaseLibDataBaseEntityForRec.getAddress();
        if (localObject != null) {
            paramDatabaseStatement.bindString(4, (String)localObject);
        }
        paramDatabaseStatement.bindLong(5, paramPoiBaseLibDataBaseEntityForRec.getCityId());
        paramDatabaseStatement.bindLong(6, paramPoiBaseLibDataBaseEntityForRec.getSaveTime());
        localObject = paramPoiBaseLibDataBaseEntityForRec.getSource();
        if (localObject != null) {
            paramDatabaseStatement.bindString(7, (String)localObject);
        }
        paramDatabaseStatement.bindLong(8, paramPoiBaseLibDataBaseEntityForRec.getPoiType());
        localObject = paramPoiBaseLibDataBaseEntityForRec.getExtraTag();
        if (localObject != null) {
            paramDatabaseStatement.bindString(9, (String)localObject);
        }
        localObject = paramPoiBaseLibDataBaseEntityForRec.getSourceTag();
        if (localObject != null) {
            paramDatabaseStatement.bindString(10, (String)localObject);
        }
        localObject = paramPoiBaseLibDataBaseEntityForRec.getRecId();
        if (localObject != null) {
            paramDatabaseStatement.bindString(11, (String)localObject);
        }
    }

    /**
     * A null entity gives a null key rather than throwing.
     */
    public Long getKey(PoiBaseLibDataBaseEntityForRec paramPoiBaseLibDataBaseEntityForRec)
    {
        Long localLong = null;
        if (paramPoiBaseLibDataBaseEntityForRec != null) {
            localLong = paramPoiBaseLibDataBaseEntityForRec.getRowId();
        }
        return localLong;
    }

    /**
     * Unlike getKey, this has no null check on the entity itself.
     */
    public boolean hasKey(PoiBaseLibDataBaseEntityForRec paramPoiBaseLibDataBaseEntityForRec)
    {
        return paramPoiBaseLibDataBaseEntityForRec.getRowId() != null;
    }

    public final boolean isEntityUpdateable()
    {
        return true;
    }

    /**
     * paramInt is the index of _id in the cursor, and each later column sits at paramInt plus its
     * ordinal. For example, with paramInt 0, save_time is read from column 5, and with paramInt 3
     * it is read from column 8.
     */
    public PoiBaseLibDataBaseEntityForRec readEntity(Cursor paramCursor, int paramInt)
    {
        // Nullable TEXT and _id columns are checked with isNull so that null survives the round
        // trip. The NOT NULL integer columns are read directly.
        return new PoiBaseLibDataBaseEntityForRec(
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
                paramCursor.isNull(paramInt + 10) ? null : paramCursor.getString(paramInt + 10));
    }

    /**
     * Uses the same column offsets as the constructor form. Keep the two in step.
     */
    public void readEntity(Cursor paramCursor, PoiBaseLibDataBaseEntityForRec paramPoiBaseLibDataBaseEntityForRec, int paramInt)
    {
        Object localObject = null;
        if (paramCursor.isNull(paramInt)) {
            localObject = null;
        } else {
            localObject = Long.valueOf(paramCursor.getLong(paramInt));
        }
        paramPoiBaseLibDataBaseEntityForRec.setRowId((Long)localObject);
        int i = paramInt + 1;
        if (paramCursor.isNull(i)) {
            localObject = null;
        } else {
            localObject = paramCursor.getString(i);
        }
        paramPoiBaseLibDataBaseEntityForRec.setPoiId((String)localObject);
        i = paramInt + 2;
        if (paramCursor.isNull(i)) {
            localObject = null;
        } else {
            localObject = paramCursor.getString(i);
        }
        paramPoiBaseLibDataBaseEntityForRec.setPoiName((String)localObject);
        i = paramInt + 3;
        if (paramCursor.isNull(i)) {
            localObject = null;
        } else {
            localObject = paramCursor.getString(i);
        }
        paramPoiBaseLibDataBaseEntityForRec.setAddress((String)localObject);
        paramPoiBaseLibDataBaseEntityForRec.setCityId(paramCursor.getInt(paramInt + 4));
        paramPoiBaseLibDataBaseEntityForRec.setSaveTime(paramCursor.getLong(paramInt + 5));
        i = paramInt + 6;
        if (paramCursor.isNull(i)) {
            localObject = null;
        } else {
            localObject = paramCursor.getString(i);
        }
        paramPoiBaseLibDataBaseEntityForRec.setSource((String)localObject);
        paramPoiBaseLibDataBaseEntityForRec.setPoiType(paramCursor.getInt(paramInt + 7));
        i = paramInt + 8;
        if (paramCursor.isNull(i)) {
            localObject = null;
        } else {
            localObject = paramCursor.getString(i);
        }
        paramPoiBaseLibDataBaseEntityForRec.setExtraTag((String)localObject);
        i = paramInt + 9;
        if (paramCursor.isNull(i)) {
            localObject = null;
        } else {
            localObject = paramCursor.getString(i);
        }
        paramPoiBaseLibDataBaseEntityForRec.setSourceTag((String)localObject);
        i = paramInt + 10;
        // The reset to null is required here because the isNull branch below has no else.
        localObject = null;
        if (!paramCursor.isNull(i)) {
            localObject = paramCursor.getString(i);
        }
        paramPoiBaseLibDataBaseEntityForRec.setRecId((String)localObject);
    }

    /**
     * Called with the row id SQLite assigned. Writing it back lets later updates and deletes find
     * this row.
     */
    public final Long updateKeyAfterInsert(PoiBaseLibDataBaseEntityForRec paramPoiBaseLibDataBaseEntityForRec, long paramLong)
    {
        paramPoiBaseLibDataBaseEntityForRec.setRowId(Long.valueOf(paramLong));
        return Long.valueOf(paramLong);
    }

    public Long readKey(Cursor paramCursor, int paramInt)
    {
        return paramCursor.isNull(paramInt) ? null : Long.valueOf(paramCursor.getLong(paramInt));
    }

    /**
     * The ordinals must equal the column positions in createTable. Fields are named after the
     * columns, while the entity getters used in bindValues carry different names.
     */
    public static class Properties
    {
        public static final Property Address = new Property(3, String.class, "address", false, "address");
        public static final Property AddressType;
        public static final Property Business_id;
        public static final Property City_id;
        public static final Property City_name;
        public static final Property Displayname = new Property(2, String.class, "displayname", false, "displayname");
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Poi_id = new Property(1, String.class, "poi_id", false, "poi_id");
        public static final Property Poi_key;
        public static final Property SaveTime;
        public static final Property User_id;

        static
        {
            // City_id and AddressType share Integer.TYPE, the primitive int class, to match the
            // int getters. SaveTime uses Long.TYPE.
            Class localClass1 = Integer.TYPE;
            City_id = new Property(4, localClass1, "city_id", false, "city_id");
            Class localClass2 = Long.TYPE;
            SaveTime = new Property(5, localClass2, "saveTime", false, "save_time");
            User_id = new Property(6, String.class, "user_id", false, "user_id");
            AddressType = new Property(7, localClass1, "addressType", false, "address_type");
            City_name = new Property(8, String.class, "city_name", false, "city_name");
            Poi_key = new Property(9, String.class, "poi_key", false, "poi_key");
            Business_id = new Property(10, String.class, "business_id", false, "business_id");
        }
    }
}
