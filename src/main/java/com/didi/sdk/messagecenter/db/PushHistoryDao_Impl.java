/*
 * Implements PushHistoryDao directly on a RoomDatabase. Inserts go through an insertion adapter
 * inside a transaction. Each query acquires a pooled RoomSQLiteQuery, reads a Cursor and releases
 * both in a finally block. PushHistory fields map to columns by position when written and by name
 * when read, so the push_history table must hold every column named here.
 */
package com.didi.sdk.messagecenter.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public class PushHistoryDao_Impl implements PushHistoryDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfPushHistory;

  public PushHistoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPushHistory = new EntityInsertionAdapter<PushHistory>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an unset id of 0 into NULL so SQLite assigns the autoincrement key;
        // OR ABORT makes a constraint failure throw and undo the statement.
        return "INSERT OR ABORT INTO `push_history`(`id`,`msg_id`,`msg`,`uid`,`push_type`,`timestamp`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PushHistory value) {
        // Bind indexes 1 to 6 follow the column order in createQuery, and each null string field
        // is bound as NULL.
        stmt.bindLong(1, value.id);
        if (value.msgId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.msgId);
        }
        if (value.msg == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.msg);
        }
        if (value.uid == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.uid);
        }
        if (value.pushType == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.pushType);
        }
        stmt.bindLong(6, value.timestamp);
      }
    };
  }

  @Override
  public List<PushHistory> getAll() {
    final String _sql = "SELECT * FROM push_history";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // getColumnIndexOrThrow fails before any row is read if the table lacks one of these
      // columns.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msg_id");
      final int _cursorIndexOfMsg = _cursor.getColumnIndexOrThrow("msg");
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfPushType = _cursor.getColumnIndexOrThrow("push_type");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      // Presized to the row count; an empty table yields an empty list, not null.
      final List<PushHistory> _result = new ArrayList<PushHistory>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PushHistory _item;
        final String _tmpMsgId;
        _tmpMsgId = _cursor.getString(_cursorIndexOfMsgId);
        final String _tmpMsg;
        _tmpMsg = _cursor.getString(_cursorIndexOfMsg);
        final String _tmpUid;
        _tmpUid = _cursor.getString(_cursorIndexOfUid);
        final String _tmpPushType;
        _tmpPushType = _cursor.getString(_cursorIndexOfPushType);
        // The constructor stamps the current time, so the stored timestamp and database id are
        // written over it right after.
        _item = new PushHistory(_tmpMsgId,_tmpMsg,_tmpUid,_tmpPushType);
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement returned to Room's pool even when reading throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insert(PushHistory pushHistory) {
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
    // insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPushHistory.insert(pushHistory);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long msgCount(String msgId) {
    final String _sql = "SELECT COUNT(id) FROM push_history WHERE msg_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // msg_id = NULL is never true in SQL, so a null msgId counts 0 even when rows with a null
    // msg_id exist.
    if (msgId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, msgId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final long _result;
      // COUNT returns a single row, so the 0 fallback only covers an empty cursor.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
