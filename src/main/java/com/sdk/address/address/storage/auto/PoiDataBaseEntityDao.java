/*
 * Maps PoiDataBaseEntity objects to rows of tbl_poi_data_base_entity for greenDAO. DaoMaster calls
 * the static createTable and dropTable. The bindValues pair writes an entity into a prepared
 * statement by position, and readKey and the two readEntity methods read a row back from a cursor
 * offset. After an insert, updateKeyAfterInsert stores the generated row id in the entity, which
 * getKey and hasKey then report. findByRequestCityId lazily builds one shared query and runs a
 * per-thread copy of it.
 */
package com.sdk.address.address.storage.auto;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.sdk.address.address.storage.PoiDataBaseEntity;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/** 
 * DAO for table "tbl_poi_data_base_entity".
*/
public class PoiDataBaseEntityDao extends AbstractDao<PoiDataBaseEntity, Long> {
    public static final String TABLENAME = "tbl_poi_data_base_entity";

    /**
     * Properties of entity PoiDataBaseEntity.<br/>
     * 
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal: it equals the bind position minus one and the
         * cursor offset used in readEntity. The last argument is the SQL column name, which
         * differs from the property name for addressType and searchId.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Lat = new Property(1, Double.class, "lat", false, "lat");
        public final static Property Lng = new Property(2, Double.class, "lng", false, "lng");
        public final static Property Coordinate_type = new Property(3, String.class, "coordinate_type", false, "coordinate_type");
        public final static Property Poi_id = new Property(4, String.class, "poi_id", false, "poi_id");
        public final static Property Displayname = new Property(5, String.class, "displayname", false, "displayname");
        public final static Property Fullname = new Property(6, String.class, "fullname", false, "fullname");
        public final static Property Address = new Property(7, String.class, "address", false, "address");
        public final static Property AddressAll = new Property(8, String.class, "addressAll", false, "addressAll");
        /**
         * int.class marks a column that can never be null: createTable declares it NOT NULL, and
         * readEntity reads it without an isNull check.
         */
        public final static Property City_id = new Property(9, int.class, "city_id", false, "city_id");
        public final static Property Phone_num = new Property(10, String.class, "phone_num", false, "phone_num");
        public final static Property Request_city_id = new Property(11, Long.class, "request_city_id", false, "request_city_id");
        public final static Property AddressType = new Property(12, int.class, "addressType", false, "address_type");
        public final static Property City_name = new Property(13, String.class, "city_name", false, "city_name");
        public final static Property SearchId = new Property(14, String.class, "searchId", false, "search_id");
    }

    /**
     * Built once, on the first call to findByRequestCityId, and reused by every later call.
     */
    public Query<PoiDataBaseEntity> requestCityIdQuery;

    public PoiDataBaseEntityDao(DaoConfig config) {
        super(config);
    }
    
    public PoiDataBaseEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, calling this on a database that already has the table leaves it
        // untouched instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"tbl_poi_data_base_entity\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"lat\" REAL," + // 1: lat
                "\"lng\" REAL," + // 2: lng
                "\"coordinate_type\" TEXT," + // 3: coordinate_type
                "\"poi_id\" TEXT," + // 4: poi_id
                "\"displayname\" TEXT," + // 5: displayname
                "\"fullname\" TEXT," + // 6: fullname
                "\"address\" TEXT," + // 7: address
                "\"addressAll\" TEXT," + // 8: addressAll
                "\"city_id\" INTEGER NOT NULL ," + // 9: city_id
                "\"phone_num\" TEXT," + // 10: phone_num
                "\"request_city_id\" INTEGER," + // 11: request_city_id
                "\"address_type\" INTEGER NOT NULL ," + // 12: addressType
                "\"city_name\" TEXT," + // 13: city_name
                "\"search_id\" TEXT);"); // 14: searchId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tbl_poi_data_base_entity\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, PoiDataBaseEntity entity) {
        // A statement may be reused for several entities, so its old bindings are cleared first;
        // any parameter left unbound below is then written as NULL.
        stmt.clearBindings();

        // With a null row id, parameter 1 stays NULL and SQLite's AUTOINCREMENT primary key
        // assigns the next row id, which updateKeyAfterInsert then copies back into the entity.
        Long id = entity.getRowId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Double lat = entity.getLatitude();
        if (lat != null) {
            stmt.bindDouble(2, lat);
        }

        Double lng = entity.getLongitude();
        if (lng != null) {
            stmt.bindDouble(3, lng);
        }

        String coordinate_type = entity.getDisplayName();
        if (coordinate_type != null) {
            stmt.bindString(4, coordinate_type);
        }

        String poi_id = entity.getPhoneNum();
        if (poi_id != null) {
            stmt.bindString(5, poi_id);
        }

        String displayname = entity.getAddress();
        if (displayname != null) {
            stmt.bindString(6, displayname);
        }

        String fullname = entity.getCategory();
        if (fullname != null) {
            stmt.bindString(7, fullname);
        }

        String address = entity.getPoiId();
        if (address != null) {
            stmt.bindString(8, address);
        }

        String addressAll = entity.getTag();
        if (addressAll != null) {
            stmt.bindString(9, addressAll);
        }
        // Bound without a null check, so position 10 always receives a value; createTable declares
        // that column NOT NULL.
        stmt.bindLong(10, entity.getRequestCityId());

        String city_id = entity.getPinyin();
        if (city_id != null) {
            stmt.bindString(11, city_id);
        }

        Long phone_num = entity.getSaveTime();
        if (phone_num != null) {
            stmt.bindLong(12, phone_num);
        }
        // Also bound without a null check; position 13 is the NOT NULL address_type column.
        stmt.bindLong(13, entity.getAddressType());

        String request_city_id = entity.getRemark();
        if (request_city_id != null) {
            stmt.bindString(14, request_city_id);
        }

        String search_id = entity.getExtra();
        if (search_id != null) {
            stmt.bindString(15, search_id);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, PoiDataBaseEntity entity) {
        // Binds the same positions as the DatabaseStatement overload, but for a raw Android
        // SQLiteStatement. The two methods must stay in step, or rows written through one path
        // will read back differently.
        stmt.clearBindings();
 
        Long id = entity.getRowId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Double lat = entity.getLatitude();
        if (lat != null) {
            stmt.bindDouble(2, lat);
        }
 
        Double lng = entity.getLongitude();
        if (lng != null) {
            stmt.bindDouble(3, lng);
        }
 
        String coordinate_type = entity.getDisplayName();
        if (coordinate_type != null) {
            stmt.bindString(4, coordinate_type);
        }
 
        String poi_id = entity.getPhoneNum();
        if (poi_id != null) {
            stmt.bindString(5, poi_id);
        }
 
        String displayname = entity.getAddress();
        if (displayname != null) {
            stmt.bindString(6, displayname);
        }
 
        String fullname = entity.getCategory();
        if (fullname != null) {
            stmt.bindString(7, fullname);
        }
 
        String address = entity.getPoiId();
        if (address != null) {
            stmt.bindString(8, address);
        }
 
        String addressAll = entity.getTag();
        if (addressAll != null) {
            stmt.bindString(9, addressAll);
        }
        stmt.bindLong(10, entity.getRequestCityId());
 
        String city_id = entity.getPinyin();
        if (city_id != null) {
            stmt.bindString(11, city_id);
        }
 
        Long phone_num = entity.getSaveTime();
        if (phone_num != null) {
            stmt.bindLong(12, phone_num);
        }
        stmt.bindLong(13, entity.getAddressType());
 
        String request_city_id = entity.getRemark();
        if (request_city_id != null) {
            stmt.bindString(14, request_city_id);
        }
 
        String search_id = entity.getExtra();
        if (search_id != null) {
            stmt.bindString(15, search_id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0 relative to offset, and an SQL NULL there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PoiDataBaseEntity readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, so column i is read at offset
        // + i. With offset 0 the id is column 0; with offset 5 the id is column 5 and searchId is
        // column 19. Nullable columns become null on SQL NULL, while the two NOT NULL int columns
        // are read directly.
        PoiDataBaseEntity entity = new PoiDataBaseEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getDouble(offset + 1), // lat
            cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2), // lng
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // coordinate_type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // poi_id
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // displayname
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // fullname
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // address
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // addressAll
            cursor.getInt(offset + 9), // city_id
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // phone_num
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // request_city_id
            cursor.getInt(offset + 12), // addressType
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // city_name
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // searchId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PoiDataBaseEntity entity, int offset) {
        // Refills an existing entity in place from the same column layout, so a cached instance
        // can be refreshed without building a new object.
        entity.setRowId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLatitude(cursor.isNull(offset + 1) ? null : cursor.getDouble(offset + 1));
        entity.setLongitude(cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2));
        entity.setDisplayName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPhoneNum(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAddress(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCategory(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPoiId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTag(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setRequestCityId(cursor.getInt(offset + 9));
        entity.setPinyin(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setSaveTime(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setAddressType(cursor.getInt(offset + 12));
        entity.setRemark(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setExtra(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
     }
    
    @Override
    public final Long updateKeyAfterInsert(PoiDataBaseEntity entity, long rowId) {
        // rowId is the id SQLite assigned on insert. Storing it makes hasKey true, so later
        // updates and deletes by key find this row.
        entity.setRowId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PoiDataBaseEntity entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getRowId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PoiDataBaseEntity entity) {
        // Stays false until a row id is set, for example by updateKeyAfterInsert or readEntity.
        return entity.getRowId() != null;
    }

    @Override    
    public final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Finds all entities whose request_city_id equals the given value. */
    public List<PoiDataBaseEntity> findByRequestCityId(Long request_city_id) {
        // The lock guards only the one-time build, so two threads cannot both create the shared
        // query.
        synchronized (this) {
            if (requestCityIdQuery == null) {
                QueryBuilder<PoiDataBaseEntity> queryBuilder = queryBuilder();
                // The null here only reserves a bind placeholder; each call fills it at index 0
                // below.
                queryBuilder.where(Properties.Request_city_id.eq(null));
                requestCityIdQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a Query owned by the calling thread, so setting its parameter
        // cannot race with other threads that use the shared query.
        Query<PoiDataBaseEntity> query = requestCityIdQuery.forCurrentThread();
        query.setParameter(0, request_city_id);
        // Loads every matching row eagerly into a list; when nothing matches, the list is empty.
        return query.list();
    }

}
