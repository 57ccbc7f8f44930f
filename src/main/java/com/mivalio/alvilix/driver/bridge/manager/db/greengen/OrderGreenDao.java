/*
 * Maps Order objects to rows of the SQLite table order_table through greenDAO, and reads them back
 * joined with their driver rows. Writing goes through bindValues, which fills 23 statement slots
 * in the column order fixed by Properties and createTable. Reading goes through readEntity or
 * readEntityFields, which take the same order from a cursor offset. The deep-loading methods share
 * one cached SELECT from getSelectSql that puts the order columns first and the driver columns
 * after them, and loadCurrent relies on that layout to split a row. The DaoSession given to the
 * constructor is handed to each attached Order and supplies the driver DAO, so the joined paths
 * need the two-argument constructor.
 */
package com.mivalio.alvilix.driver.bridge.manager.db.greengen;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.internal.SqlUtils;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO for table "order_table".
 */
public class OrderGreenDao extends AbstractDao {

    public static final String TABLENAME = "order_table";

    //region====================== Properties ==========================
    public static class Properties {
        /**
         * Each ordinal is both the column's position among the order columns in a cursor row and
         * its bind slot minus one, since SQLite bind indexes start at 1: ordinal 0 (oid) binds at
         * slot 1 and ordinal 22 (isComplete) binds at slot 23. Only oid is flagged as the primary
         * key.
         */
        public final static Property oid = new Property(0, Long.class, "oid", true, "oid");
        public final static Property did = new Property(1, Long.class, "did", false, "did");
        public final static Property pid = new Property(2, Long.class, "pid", false, "pid");
        public final static Property startPOIName = new Property(3, String.class, "startPOIName", false, "startPOIName");
        public final static Property startAddress = new Property(4, String.class, "startAddress", false, "startAddress");
        public final static Property startLng = new Property(5, Double.class, "startLng", false, "startLng");
        public final static Property startLat = new Property(6, Double.class, "startLat", false, "startLat");
        public final static Property endPOIName = new Property(7, String.class, "endPOIName", false, "endPOIName");
        public final static Property endAddress = new Property(8, String.class, "endAddress", false, "endAddress");
        public final static Property endLng = new Property(9, Double.class, "endLng", false, "endLng");
        public final static Property endLat = new Property(10, Double.class, "endLat", false, "endLat");
        public final static Property predictFee = new Property(11, Double.class, "predictFee", false, "predictFee");
        public final static Property distance = new Property(12, Integer.class, "distance", false, "distance");
        public final static Property stime = new Property(13, Long.class, "stime", false, "stime");
        public final static Property tts = new Property(14, String.class, "tts", false, "tts");
        public final static Property mob = new Property(15, String.class, "mob", false, "mob");
        public final static Property tip = new Property(16, Double.class, "tip", false, "tip");
        public final static Property reward = new Property(17, Double.class, "reward", false, "reward");
        public final static Property tags = new Property(18, String.class, "tags", false, "tags");
        public final static Property st = new Property(19, Integer.class, "st", false, "st");
        public final static Property ot = new Property(20, Integer.class, "ot", false, "ot");
        public final static Property orderType = new Property(21, Integer.class, "orderType", false, "orderType");
        /**
         * Stored as an INTEGER column holding 1 or 0, or NULL when the field is unset.
         */
        public final static Property isComplete = new Property(22, Boolean.class, "isComplete", false, "isComplete");
    }
    //endregion

    private DaoSession daoSession;

    /**
     * Cached joined SELECT text, built on the first call to getSelectSql and reused after that.
     */
    private String selectSql;


    /**
     * With this constructor daoSession stays null, so attachEntity hands a null session to each
     * Order, and getSelectSql and loadCurrent cannot reach the driver DAO they read through the
     * session.
     */
    public OrderGreenDao(DaoConfig config) {
        super(config);
    }
    
    public OrderGreenDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The trailing space keeps the keyword apart from the table name, giving "CREATE TABLE IF
        // NOT EXISTS 'order_table' (...".
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals, the bind slots in bindValues and
        // the cursor offsets in readEntity. In SQLite, a column declared INTEGER PRIMARY KEY
        // aliases the rowid, so an insert with a NULL oid gets a new id assigned.
        db.execSQL("CREATE TABLE " + constraint + "'order_table' (" +
                "'oid' INTEGER PRIMARY KEY ," + // 0: oid
                "'did' INTEGER," + // 1: did
                "'pid' INTEGER," + // 2: pid
                "'startPOIName' TEXT," + // 3: startPOIName
                "'startAddress' TEXT," + // 4: startAddress
                "'startLng' REAL," + // 5: startLng
                "'startLat' REAL," + // 6: startLat
                "'endPOIName' TEXT," + // 7: endPOIName
                "'endAddress' TEXT," + // 8: endAddress
                "'endLng' REAL," + // 9: endLng
                "'endLat' REAL," + // 10: endLat
                "'predictFee' REAL," + // 11: predictFee
                "'distance' INTEGER," + // 12: distance
                "'stime' INTEGER," + // 13: stime
                "'tts' TEXT," + // 14: tts
                "'mob' TEXT," + // 15: mob
                "'tip' REAL," + // 16: tip
                "'reward' REAL," + // 17: reward
                "'tags' TEXT," + // 18: tags
                "'st' INTEGER," + // 19: st
                "'ot' INTEGER," + // 20: ot
                "'orderType' INTEGER," + // 21: orderType
                "'isComplete' INTEGER);"); // 22: isComplete
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false the statement fails when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'order_table'";
        db.execSQL(sql);
    }

    protected void bindValues(SQLiteStatement stmt, Order entity) {
        // Clearing first makes every slot NULL, so a field that is null on this entity is written
        // as NULL instead of keeping a value bound for an earlier entity on the same reused
        // statement.
        stmt.clearBindings();
 
        Long oid = entity.getOid();
        if (oid != null) {
            // A null oid leaves slot 1 NULL, and SQLite then picks the row id, which
            // updateKeyAfterInsert copies back.
            stmt.bindLong(1, oid);
        }
 
        Long did = entity.getDid();
        if (did != null) {
            stmt.bindLong(2, did);
        }
 
        Long pid = entity.getPid();
        if (pid != null) {
            stmt.bindLong(3, pid);
        }
 
        String startPOIName = entity.getStartPOIName();
        if (startPOIName != null) {
            stmt.bindString(4, startPOIName);
        }
 
        String startAddress = entity.getStartAddress();
        if (startAddress != null) {
            stmt.bindString(5, startAddress);
        }
 
        Double startLng = entity.getStartLng();
        if (startLng != null) {
            stmt.bindDouble(6, startLng);
        }
 
        Double startLat = entity.getStartLat();
        if (startLat != null) {
            stmt.bindDouble(7, startLat);
        }
 
        String endPOIName = entity.getEndPOIName();
        if (endPOIName != null) {
            stmt.bindString(8, endPOIName);
        }
 
        String endAddress = entity.getEndAddress();
        if (endAddress != null) {
            stmt.bindString(9, endAddress);
        }
 
        Double endLng = entity.getEndLng();
        if (endLng != null) {
            stmt.bindDouble(10, endLng);
        }
 
        Double endLat = entity.getEndLat();
        if (endLat != null) {
            stmt.bindDouble(11, endLat);
        }
 
        Double predictFee = entity.getPredictFee();
        if (predictFee != null) {
            stmt.bindDouble(12, predictFee);
        }
 
        Integer distance = entity.getDistance();
        if (distance != null) {
            // The Integer widens to long, because SQLiteStatement binds whole numbers only as
            // long.
            stmt.bindLong(13, distance);
        }
 
        Long stime = entity.getStime();
        if (stime != null) {
            stmt.bindLong(14, stime);
        }
 
        String tts = entity.getTts();
        if (tts != null) {
            stmt.bindString(15, tts);
        }
 
        String mob = entity.getMob();
        if (mob != null) {
            stmt.bindString(16, mob);
        }
 
        Double tip = entity.getTip();
        if (tip != null) {
            stmt.bindDouble(17, tip);
        }
 
        Double reward = entity.getReward();
        if (reward != null) {
            stmt.bindDouble(18, reward);
        }
 
        String tags = entity.getTags();
        if (tags != null) {
            stmt.bindString(19, tags);
        }
 
        Integer st = entity.getSt();
        if (st != null) {
            stmt.bindLong(20, st);
        }
 
        Integer ot = entity.getOt();
        if (ot != null) {
            stmt.bindLong(21, ot);
        }
 
        Integer orderType = entity.getOrderType();
        if (orderType != null) {
            stmt.bindLong(22, orderType);
        }
 
        Boolean isComplete = entity.getIsComplete();
        if (isComplete != null) {
            // true binds 1 and false binds 0; readEntity turns any non-zero value back into true.
            stmt.bindLong(23, isComplete ? 1L: 0L);
        }
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Object entity) {
        // The base class calls this untyped form. The cast throws ClassCastException for anything
        // that is not an Order.
        bindValues(stmt, (Order) entity);
    }

    protected void attachEntity(Order entity) {
        super.attachEntity(entity);
        // Giving the entity the session lets it reach other DAOs of the session later; the base
        // call runs first so the entity is registered before the session is set.
        entity.setDaoSession(daoSession);
    }

    @Override
    protected void attachEntity(Object entity) {
        attachEntity((Order) entity);
    }

    public Long getKey(Order entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getOid();
        } else {
            return null;
        }
    }

    @Override
    public Object getKey(Object entity) {
        return getKey((Order) entity);
    }

    /** Entities of this DAO can be updated. */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true tells the greenDAO base class that rows of this table may be updated in
        // place, not only inserted and deleted.
        return true;
    }

    //region====================== readEntity ==========================
    public Order readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its ordinal, so the same code serves a row where
        // order columns start at 0 and a joined row where they start further right. A SQL NULL
        // becomes a Java null rather than 0 or false.
        Order entity = new Order(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // oid
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // did
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // pid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // startPOIName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // startAddress
            cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5), // startLng
            cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6), // startLat
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // endPOIName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // endAddress
            cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9), // endLng
            cursor.isNull(offset + 10) ? null : cursor.getDouble(offset + 10), // endLat
            cursor.isNull(offset + 11) ? null : cursor.getDouble(offset + 11), // predictFee
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // distance
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // stime
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // tts
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // mob
            cursor.isNull(offset + 16) ? null : cursor.getDouble(offset + 16), // tip
            cursor.isNull(offset + 17) ? null : cursor.getDouble(offset + 17), // reward
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // tags
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // st
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // ot
            cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21), // orderType
            cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0 // isComplete
        );
        return entity;
    }

    //endregion
    

    //region====================== readEntityFields ==========================
    public void readEntityFields(Cursor cursor, Order entity, int offset) {
        // Fills an existing Order in place with the same column mapping as readEntity, overwriting
        // every field, including nulls.
        entity.setOid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setPid(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setStartPOIName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStartAddress(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStartLng(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
        entity.setStartLat(cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6));
        entity.setEndPOIName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setEndAddress(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setEndLng(cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9));
        entity.setEndLat(cursor.isNull(offset + 10) ? null : cursor.getDouble(offset + 10));
        entity.setPredictFee(cursor.isNull(offset + 11) ? null : cursor.getDouble(offset + 11));
        entity.setDistance(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setStime(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setTts(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setMob(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setTip(cursor.isNull(offset + 16) ? null : cursor.getDouble(offset + 16));
        entity.setReward(cursor.isNull(offset + 17) ? null : cursor.getDouble(offset + 17));
        entity.setTags(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setSt(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setOt(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setOrderType(cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21));
        entity.setIsComplete(cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0);
     }

    @Override
    public void readEntity(Cursor cursor, Object entity, int offset) {
        readEntityFields(cursor, (Order) entity, offset);
    }
    //endregion
    
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the oid column; a NULL there yields null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    


    //region====================== updateKeyAfterInsert ==========================
    protected Long updateKeyAfterInsert(Order entity, long rowId) {
        // The row id SQLite returned becomes the entity's oid, which matches the stored key
        // because oid aliases the rowid.
        entity.setOid(rowId);
        return rowId;
    }    

    @Override
    protected Object updateKeyAfterInsert(Object entity, long rowId) {
        return updateKeyAfterInsert((Order) entity, rowId);
    }
    //endregion
    
    //region====================== loadCurrentDeep ==========================
    /** Reads the order at the cursor position together with its joined driver. */
    protected Order loadCurrent(Cursor cursor, boolean lock) {
        // The order is read from the first block of columns starting at offset 0.
        Order entity = (Order) loadCurrent(cursor, 0, lock);
        // Driver columns follow the order columns in getSelectSql, so with 23 order columns the
        // driver block starts at cursor index 23.
        int offset = getAllColumns().length;
 
        // The driver is read from the columns the LEFT JOIN supplied for this row and set on the
        // order.
        entity.setDriver((Driver) loadCurrentOther(daoSession.getDriverDao(), cursor, offset));

        return entity;    
    }
    //endregion
    
    //region====================== queryForKey ==========================
    /** Returns the orders whose "did" column equals the given value. */
    public List<Order> queryForKey(Long key) {
        // The shared query is built once under this DAO's monitor, so concurrent first calls do
        // not build it twice.
        synchronized (this) {
            if (keyQuery == null) {
                QueryBuilder<Order> queryBuilder = queryBuilder();
                // The null is a placeholder for the single parameter; the cast selects the Object
                // overload of eq. Each call replaces it through setParameter(0, key).
                queryBuilder.where(Properties.did.eq((Object) null));
                keyQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy, so setting the parameter here does not
        // disturb another thread running the same query.
        Query<Order> query = keyQuery.forCurrentThread();
        query.setParameter(0, key);
        return query.list();
    }
    /**
     * Lazily built "did = ?" query shared by all callers of queryForKey.
     */
    private Query<Order> keyQuery;
    //endregion
    
    
    //region====================== loadDeep ==========================
    /**
     * Loads entity by key with complete graph.
     * If not found, null is returned.
     */
    public Order loadByKey(Long key) {
        Order obj = null;
        // Throws unless the table has exactly one primary-key column; here that column is oid.
        assertSinglePk();
        // A null key skips the database and returns null.
        if (key != null) {
            StringBuilder builder = new StringBuilder(getSelectSql());
            builder.append("WHERE ");
            // Appends an equality test with a ? placeholder for each primary-key column, qualified
            // by the alias T, so the WHERE follows the join text from getSelectSql directly.
            SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
            String sql = builder.toString();
            // The key is passed as text because rawQuery takes only string arguments.
            String[] whereArgs = {key.toString()};
            Cursor cursor = db.rawQuery(sql, whereArgs);
            try {
                boolean hasResult = cursor.moveToFirst();
                if (hasResult) {
                    // A second row for one key means the join produced duplicates, so this throws
                    // instead of picking one.
                    if (!cursor.isLast()) {
                        throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
                    }
                    // Passing true asks the base loader to lock the identity scope for this single
                    // read.
                    obj = loadCurrent(cursor, true);
                }
            } finally {
                // Closing in finally frees the cursor even when the duplicate check throws.
                cursor.close();
            }
       }
       return obj;
    }
    //endregion
    
    /** A string that lists all columns for SELECT as used by this DAO. */
    protected String getSelectSql() {
        if (selectSql == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            // The comma joins the order column list and the driver column list into one SELECT
            // list.
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getDriverDao().getAllColumns());
            builder.append(" FROM order_table T");
            // A LEFT JOIN keeps orders whose did matches no driver row; their driver columns come
            // back NULL.
            builder.append(" LEFT JOIN driver T0 ON T.'did'=T0.'did'");
            // The trailing space lets callers append "WHERE ..." without a separator.
            selectSql = builder.append(' ').toString();
        }
        return selectSql; 
    }
    
    
    //region====================== queryRawDeep ==========================
    /** Runs the joined SELECT with the given clause appended and reads all rows. */
    public List<Order> queryRaw(String where, String... selectionArg) {
        // where is appended as is after the trailing space, so it must begin with its own keyword,
        // such as "WHERE T.'st'=?", and each ? is filled from selectionArg in order.
        Cursor cursor = db.rawQuery(getSelectSql() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);        
    }
    //endregion
    
    
    
    /** Reads all available rows from the given cursor. */
    public List<Order> loadDeepAllFromCursor(Cursor cursor) {
        // The row count presizes the list so it does not grow while rows are added.
        int count = cursor.getCount();
        List<Order> list = new ArrayList<Order>(count);
        
        // An empty cursor fails moveToFirst, so the result is an empty list and the identity scope
        // is not touched.
        if (cursor.moveToFirst()) {
            // The identity scope is locked only when there is one; the finally block makes sure it
            // is unlocked even if reading a row throws.
            boolean useFillWindow = identityScope != null;
            if (useFillWindow) {
                identityScope.lock();
                // Reserving room for count entries before the loop lets the identity scope take
                // all rows without growing step by step.
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    // false is passed because this loop already holds the identity scope lock for
                    // the whole batch.
                    list.add(loadCurrent(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (useFillWindow) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    

    /**
     * Reads all available rows from the given cursor and closes the cursor.  
     * @return A new list containing deep loaded entities having complete graphs
     */
    protected List<Order> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            // The cursor is closed in finally, whether reading succeeds or throws.
            return loadDeepAllFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }

}
