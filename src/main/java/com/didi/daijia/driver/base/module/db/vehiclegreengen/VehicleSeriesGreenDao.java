/*
 * Maps the series table (text primary key series_id, name and brand_id) to VehicleSeriesGreen
 * entities and adds joined loading that fills each series with its brand. getSelectDeep builds and
 * caches a SELECT joining series to brand. loadDeep, queryDeep and the cursor loaders append to it
 * and hand each row to loadCurrentDeep, which reads the series columns first and the brand columns
 * after them. A brand-filtered query is built once and reused per thread.
 */
package com.didi.daijia.driver.base.module.db.vehiclegreengen;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.identityscope.IdentityScope;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.internal.SqlUtils;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class VehicleSeriesGreenDao extends AbstractDao<VehicleSeriesGreen, String> {

    public static final String TABLENAME = "series";

    /**
     * Properties of entity VehicleSeriesGreen.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals give cursor column indexes; brand_id at 2 links to the brand table's key but
         * the table carries no foreign-key constraint.
         */
        public final static Property SeriesId = new Property(0, String.class, "seriesId", true, "series_id");
        public final static Property SeriesName = new Property(1, String.class, "seriesName", false, "series_name");
        public final static Property BrandId = new Property(2, String.class, "brandId", false, "brand_id");
    }

    private DaoSession daoSession;


    public VehicleSeriesGreenDao(DaoConfig config) {
        super(config);
    }
    
    public VehicleSeriesGreenDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'series' (" + //
                "'series_id' TEXT PRIMARY KEY NOT NULL ," + // 0: seriesId
                "'series_name' TEXT," + // 1: seriesName
                "'brand_id' TEXT);"); // 2: brandId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'series'";
        db.execSQL(sql);
    }

    @Override
    public void bindValues(SQLiteStatement stmt, VehicleSeriesGreen entity) {
        // Reset so a null field left unbound becomes SQL NULL rather than the value from the
        // statement's previous use.
        stmt.clearBindings();
 
        String seriesId = entity.getSeriesId();
        if (seriesId != null) {
            // Parameters are 1-based: seriesId is ordinal 0, parameter 1; brandId is ordinal 2,
            // parameter 3.
            stmt.bindString(1, seriesId);
        }
 
        String seriesName = entity.getSeriesName();
        if (seriesName != null) {
            stmt.bindString(2, seriesName);
        }
 
        String brandId = entity.getBrandId();
        if (brandId != null) {
            stmt.bindString(3, brandId);
        }
    }

    @Override
    public void attachEntity(VehicleSeriesGreen entity) {
        super.attachEntity(entity);
        // The same session is what the deep loaders use to reach the brand DAO; with the
        // one-argument constructor it stays null.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public VehicleSeriesGreen readEntity(Cursor cursor, int offset) {
        VehicleSeriesGreen entity = new VehicleSeriesGreen( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // seriesId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // seriesName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // brandId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, VehicleSeriesGreen entity, int offset) {
        entity.setSeriesId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSeriesName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBrandId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    public String updateKeyAfterInsert(VehicleSeriesGreen entity, long rowId) {
        return entity.getSeriesId();
    }
    
    @Override
    public String getKey(VehicleSeriesGreen entity) {
        if(entity != null) {
            return entity.getSeriesId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean isEntityUpdateable() {
        return true;
    }
    
    private String selectDeep;

    public String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Series columns get alias T and brand columns T0, matching the aliases in the FROM
            // and JOIN below.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getVehicleBrandGreenDao().getAllColumns());
            builder.append(" FROM series T");
            // LEFT JOIN keeps a series whose brand_id has no brand row; its brand columns come
            // back NULL.
            builder.append(" LEFT JOIN brand T0 ON T.'brand_id'=T0.'brand_id'");
            // The trailing space lets callers append WHERE or other clauses directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    /**
     * Series columns occupy 0 to 2, so the brand block starts at offset 3, the length of this
     * DAO's column list.
     */
    public VehicleSeriesGreen loadCurrentDeep(Cursor cursor, boolean lock) {
        // lock is forwarded to loadCurrent for the identity scope; the batch loader passes false
        // because it already holds the lock.
        VehicleSeriesGreen entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        VehicleBrandGreen vehicleBrandGreen = loadCurrentOther(daoSession.getVehicleBrandGreenDao(), cursor, offset);
        entity.setVehicleBrandGreen(vehicleBrandGreen);

        return entity;    
    }
    
    /**
     * Takes a Long although the key is text: the key's decimal string is bound, so key 42 matches
     * series_id "42". A null key returns null without querying.
     */
    public VehicleSeriesGreen loadDeep(Long key) {
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Adds an equality test on the primary key column under alias T, with one placeholder
        // filled from keyArray.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    
    /** Reads all available rows from the given cursor and returns a list of new {@link VehicleSeriesGreen} objects. */
    public List<VehicleSeriesGreen> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<VehicleSeriesGreen> list = new ArrayList<VehicleSeriesGreen>(count);
        
        if (cursor.moveToFirst()) {
            // The scope is locked once for the whole batch and sized for count entries, instead of
            // locking per row.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    public List<VehicleSeriesGreen> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<VehicleSeriesGreen> queryDeep(String where, String... selectionArg) {
        // where is appended verbatim after the trailing space, so it must carry its own keyword
        // and use the aliases, e.g. "WHERE T.'brand_id'=?" with selectionArg holding the brand id.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
    public List<VehicleSeriesGreen> _queryVehicleBrandGreen_VehicleSeriesGreenList(String brandId) {
        // Building under the DAO lock makes two first callers share one prepared query.
        synchronized (this) {
            if (vehicleBrandGreen_VehicleSeriesGreenListQuery == null) {
                QueryBuilder<VehicleSeriesGreen> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0; each call replaces it with the real brandId.
                queryBuilder.where(Properties.BrandId.eq(null));
                vehicleBrandGreen_VehicleSeriesGreenListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy, so setParameter here cannot change
        // another thread's pending query.
        Query<VehicleSeriesGreen> query = vehicleBrandGreen_VehicleSeriesGreenListQuery.forCurrentThread();
        query.setParameter(0, brandId);
        return query.list();
    }

    private Query<VehicleSeriesGreen> vehicleBrandGreen_VehicleSeriesGreenListQuery;

}
