package com.didichuxing.download.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO access to the DOWNLOAD_DB_INFO table: one row per DownloadDbInfo, keyed by its id.
 */
public class DownloadDbInfoDao extends AbstractDao<DownloadDbInfo, Long> {

    public static final String TABLENAME = "DOWNLOAD_DB_INFO";

    /** The table's columns, in the order of the statements' bound values. */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property ThreadId = new Property(1, int.class, "threadId", false, "THREAD_ID");
        public static final Property Url = new Property(2, String.class, "url", false, "URL");
        public static final Property Start = new Property(3, long.class, "start", false, "START");
        public static final Property End = new Property(4, long.class, "end", false, "END");
        public static final Property Progress = new Property(5, long.class, "progress", false, "PROGRESS");
        public static final Property FileSize = new Property(6, long.class, "fileSize", false, "FILE_SIZE");
        public static final Property LastUpdate = new Property(7, long.class, "lastUpdate", false, "LAST_UPDATE");
    }

    public DownloadDbInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"
                + "\"THREAD_ID\" INTEGER NOT NULL ,"
                + "\"URL\" TEXT,"
                + "\"START\" INTEGER NOT NULL ,"
                + "\"END\" INTEGER NOT NULL ,"
                + "\"PROGRESS\" INTEGER NOT NULL ,"
                + "\"FILE_SIZE\" INTEGER NOT NULL ,"
                + "\"LAST_UPDATE\" INTEGER NOT NULL );");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"");
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, DownloadDbInfo entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getThreadId());
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
        stmt.bindLong(4, entity.getStart());
        stmt.bindLong(5, entity.getEnd());
        stmt.bindLong(6, entity.getProgress());
        stmt.bindLong(7, entity.getFileSize());
        stmt.bindLong(8, entity.getLastUpdate());
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DownloadDbInfo entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getThreadId());
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
        stmt.bindLong(4, entity.getStart());
        stmt.bindLong(5, entity.getEnd());
        stmt.bindLong(6, entity.getProgress());
        stmt.bindLong(7, entity.getFileSize());
        stmt.bindLong(8, entity.getLastUpdate());
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected DownloadDbInfo readEntity(Cursor cursor, int offset) {
        DownloadDbInfo entity = new DownloadDbInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, DownloadDbInfo entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setThreadId(cursor.getInt(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStart(cursor.getLong(offset + 3));
        entity.setEnd(cursor.getLong(offset + 4));
        entity.setProgress(cursor.getLong(offset + 5));
        entity.setFileSize(cursor.getLong(offset + 6));
        entity.setLastUpdate(cursor.getLong(offset + 7));
    }

    @Override
    protected Long updateKeyAfterInsert(DownloadDbInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(DownloadDbInfo entity) {
        return entity == null ? null : entity.getId();
    }

    @Override
    protected boolean hasKey(DownloadDbInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
