package com.mivalio.alvilix.driver.bridge.manager.db.greengen;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "info": the stored push messages, keyed by the message id. businessInfo, sticky
 * and stickyExpiTime came with schema version 5 (DBManager adds them to older tables).
 */
public class InfoGreenDao extends AbstractDao<InfoEntity, String> {

    public static final String TABLENAME = "info";

    /** Indexes must match the column order in createTable and the cursor offsets below. */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "id");
        public final static Property Did = new Property(1, long.class, "did", false, "did");
        public final static Property Categories = new Property(2, int.class, "categories", false, "categories");
        public final static Property Notify = new Property(3, int.class, "notify", false, "notify");
        public final static Property Priority = new Property(4, int.class, "priority", false, "priority");
        public final static Property Type = new Property(5, int.class, "type", false, "type");
        public final static Property ViewType = new Property(6, int.class, "viewType", false, "viewType");
        public final static Property ToList = new Property(7, int.class, "toList", false, "toList");
        public final static Property Json = new Property(8, String.class, "json", false, "json");
        public final static Property IsRead = new Property(9, int.class, "isRead", false, "isRead");
        public final static Property IsShow = new Property(10, int.class, "isShow", false, "isShow");
        public final static Property Deadline = new Property(11, long.class, "deadline", false, "deadline");
        public final static Property ReceiveTime = new Property(12, long.class, "receiveTime", false, "receiveTime");
        public final static Property BusinessInfo = new Property(13, String.class, "businessInfo", false, "businessInfo");
        public final static Property Sticky = new Property(14, int.class, "sticky", false, "sticky");
        public final static Property StickyExpiTime = new Property(15, long.class, "stickyExpiTime", false, "stickyExpiTime");
    }

    public InfoGreenDao(DaoConfig config) {
        super(config);
    }

    public InfoGreenDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'info' (" + //
                "'id' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'did' INTEGER NOT NULL ," + // 1: did
                "'categories' INTEGER NOT NULL ," + // 2: categories
                "'notify' INTEGER NOT NULL ," + // 3: notify
                "'priority' INTEGER NOT NULL ," + // 4: priority
                "'type' INTEGER NOT NULL ," + // 5: type
                "'viewType' INTEGER NOT NULL ," + // 6: viewType
                "'toList' INTEGER NOT NULL ," + // 7: toList
                "'json' TEXT," + // 8: json
                "'isRead' INTEGER NOT NULL ," + // 9: isRead
                "'isShow' INTEGER NOT NULL ," + // 10: isShow
                "'deadline' INTEGER NOT NULL ," + // 11: deadline
                "'receiveTime' INTEGER NOT NULL ," + // 12: receiveTime
                "'businessInfo' TEXT," + // 13: businessInfo
                "'sticky' INTEGER," + // 14: sticky
                "'stickyExpiTime' INTEGER);"); // 15: stickyExpiTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'info'");
    }

    /** Bind positions are the column index plus 1; a null text is left unbound (SQL NULL). */
    @Override
    protected void bindValues(SQLiteStatement stmt, InfoEntity entity) {
        stmt.clearBindings();
        if (entity.id != null) {
            stmt.bindString(1, entity.id);
        }
        stmt.bindLong(2, entity.did);
        stmt.bindLong(3, entity.categories);
        stmt.bindLong(4, entity.notify);
        stmt.bindLong(5, entity.priority);
        stmt.bindLong(6, entity.type);
        stmt.bindLong(7, entity.viewType);
        stmt.bindLong(8, entity.toList);
        if (entity.json != null) {
            stmt.bindString(9, entity.json);
        }
        stmt.bindLong(10, entity.isRead);
        stmt.bindLong(11, entity.isShow);
        stmt.bindLong(12, entity.deadline);
        stmt.bindLong(13, entity.receiveTime);
        if (entity.businessInfo != null) {
            stmt.bindString(14, entity.businessInfo);
        }
        stmt.bindLong(15, entity.sticky);
        stmt.bindLong(16, entity.stickyExpiTime);
    }

    @Override
    protected String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getString(offset);
    }

    /** A NULL integer column (one added by ALTER to an older row) reads as 0. */
    @Override
    protected InfoEntity readEntity(Cursor cursor, int offset) {
        return new InfoEntity(readKey(cursor, offset), cursor.getLong(offset + 1),
                cursor.getInt(offset + 2), cursor.getInt(offset + 3), cursor.getInt(offset + 4),
                cursor.getInt(offset + 5), cursor.getInt(offset + 6), cursor.getInt(offset + 7),
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),
                cursor.getInt(offset + 9), cursor.getInt(offset + 10), cursor.getLong(offset + 11),
                cursor.getLong(offset + 12),
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13),
                cursor.getInt(offset + 14), cursor.getLong(offset + 15));
    }

    @Override
    protected void readEntity(Cursor cursor, InfoEntity entity, int offset) {
        InfoEntity row = readEntity(cursor, offset);
        entity.id = row.id;
        entity.did = row.did;
        entity.categories = row.categories;
        entity.notify = row.notify;
        entity.priority = row.priority;
        entity.type = row.type;
        entity.viewType = row.viewType;
        entity.toList = row.toList;
        entity.json = row.json;
        entity.isRead = row.isRead;
        entity.isShow = row.isShow;
        entity.deadline = row.deadline;
        entity.receiveTime = row.receiveTime;
        entity.businessInfo = row.businessInfo;
        entity.sticky = row.sticky;
        entity.stickyExpiTime = row.stickyExpiTime;
    }

    /** The key is the message id; the SQLite rowid is not used. */
    @Override
    protected String updateKeyAfterInsert(InfoEntity entity, long rowId) {
        return entity.id;
    }

    @Override
    protected String getKey(InfoEntity entity) {
        return entity != null ? entity.id : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
