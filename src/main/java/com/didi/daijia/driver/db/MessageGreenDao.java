package com.didi.daijia.driver.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MESSAGE_GREEN", the driver's messages (see {@link MessageGreen}).
 */
public class MessageGreenDao extends AbstractDao<MessageGreen, Long> {

    public static final String TABLENAME = "MESSAGE_GREEN";

    /**
     * Properties of entity MessageGreen: column ordinals are 0-based, statement bind indexes 1-based.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Did = new Property(1, long.class, "did", false, "DID");
        public final static Property MsgId = new Property(2, String.class, "msgId", false, "MSG_ID");
        public final static Property Msg = new Property(3, String.class, "msg", false, "MSG");
        public final static Property IsRead = new Property(4, int.class, "isRead", false, "IS_READ");
        public final static Property ReceiveTime = new Property(5, long.class, "receiveTime", false, "RECEIVE_TIME");
        public final static Property IsShow = new Property(6, int.class, "isShow", false, "IS_SHOW");
        public final static Property ToList = new Property(7, int.class, "toList", false, "TO_LIST");
        public final static Property ViewType = new Property(8, int.class, "viewType", false, "VIEW_TYPE");
        public final static Property Deadline = new Property(9, long.class, "deadline", false, "DEADLINE");
        public final static Property Title = new Property(10, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(11, String.class, "content", false, "CONTENT");
        public final static Property BusinessInfo = new Property(12, String.class, "businessInfo", false, "BUSINESS_INFO");
    }

    public MessageGreenDao(DaoConfig config) {
        super(config);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE_GREEN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DID\" INTEGER NOT NULL ," + // 1: did
                "\"MSG_ID\" TEXT," + // 2: msgId
                "\"MSG\" TEXT," + // 3: msg
                "\"IS_READ\" INTEGER NOT NULL ," + // 4: isRead
                "\"RECEIVE_TIME\" INTEGER NOT NULL ," + // 5: receiveTime
                "\"IS_SHOW\" INTEGER NOT NULL ," + // 6: isShow
                "\"TO_LIST\" INTEGER NOT NULL ," + // 7: toList
                "\"VIEW_TYPE\" INTEGER NOT NULL ," + // 8: viewType
                "\"DEADLINE\" INTEGER NOT NULL ," + // 9: deadline
                "\"TITLE\" TEXT," + // 10: title
                "\"CONTENT\" TEXT," + // 11: content
                "\"BUSINESS_INFO\" TEXT);"); // 12: businessInfo
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE_GREEN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MessageGreen entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDid());
        bindString(stmt, 3, entity.getMsgId());
        bindString(stmt, 4, entity.getMsg());
        stmt.bindLong(5, entity.getIsRead());
        stmt.bindLong(6, entity.getReceiveTime());
        stmt.bindLong(7, entity.getIsShow());
        stmt.bindLong(8, entity.getToList());
        stmt.bindLong(9, entity.getViewType());
        stmt.bindLong(10, entity.getDeadline());
        bindString(stmt, 11, entity.getTitle());
        bindString(stmt, 12, entity.getContent());
        bindString(stmt, 13, entity.getBusinessInfo());
    }

    private static void bindString(DatabaseStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MessageGreen entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public MessageGreen readEntity(Cursor cursor, int offset) {
        MessageGreen entity = new MessageGreen();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MessageGreen entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setDid(cursor.getLong(offset + 1));
        entity.setMsgId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMsg(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsRead(cursor.getInt(offset + 4));
        entity.setReceiveTime(cursor.getLong(offset + 5));
        entity.setIsShow(cursor.getInt(offset + 6));
        entity.setToList(cursor.getInt(offset + 7));
        entity.setViewType(cursor.getInt(offset + 8));
        entity.setDeadline(cursor.getLong(offset + 9));
        entity.setTitle(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setContent(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setBusinessInfo(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
    }

    @Override
    protected final Long updateKeyAfterInsert(MessageGreen entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MessageGreen entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(MessageGreen entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
