/*
 * Implements RequestDao against a RoomDatabase. The constructor prepares an insertion adapter, two
 * delete/update adapters and a shared delete statement once. Each write runs inside its own
 * transaction, which is committed only if the statement does not throw. Each query acquires a
 * RoomSQLiteQuery, maps every cursor row to a Request through the shared converter, and closes the
 * cursor and releases the statement in finally. All methods block the calling thread.
 */
package com.didichuxing.tracklib.cache.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库访问对象（DAO）
 */
@SuppressWarnings("unchecked")
public final class RequestDao_Impl implements RequestDao {
  private final RoomDatabase __db;

  /**
   * Holds the INSERT SQL and binds one Request into it per call.
   */
  private final EntityInsertionAdapter __insertionAdapterOfRequest;

  /**
   * Deletes by id only, so the other fields of the Request passed in have no effect.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfRequest;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfRequest;

  /**
   * A single prepared statement shared across calls; acquire and release must bracket each use so
   * that repeated calls can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteRequestByRequestId;

  public RequestDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRequest = new EntityInsertionAdapter<Request>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns the next row id; any other id
        // is inserted as given, and OR ABORT makes a clash fail the statement. For example, id 0
        // gives a new row, and id 7 when row 7 exists throws. The column order must match the bind
        // indexes below.
        return "INSERT OR ABORT INTO `security_tracker_requests`(`id`,`createTime`,`api`,`json`,`requestId`,`keyNames`,`fileNames`,`priority`,`retryCount`,`maxRetryCount`,`retryInterval`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Request value) {
        // Index 1 is bound even when id is 0; the nullif in the SQL handles that case.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.createTime);
        // Each nullable String field takes bindNull when it is null because bindString does not
        // accept null; the same pattern repeats for columns 3 to 7.
        if (value.api == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.api);
        }
        if (value.json == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.json);
        }
        if (value.requestId == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.requestId);
        }
        if (value.keyNames == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.keyNames);
        }
        if (value.fileNames == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.fileNames);
        }
        // The int fields widen to long through bindLong and have no null case.
        stmt.bindLong(8, value.priority);
        stmt.bindLong(9, value.retryCount);
        stmt.bindLong(10, value.maxRetryCount);
        stmt.bindLong(11, value.retryInterval);
      }
    };
    this.__deletionAdapterOfRequest = new EntityDeletionOrUpdateAdapter<Request>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `security_tracker_requests` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Request value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfRequest = new EntityDeletionOrUpdateAdapter<Request>(__db) {
      @Override
      public String createQuery() {
        // Every column, including id, is set from the object, and the row is matched on the same
        // id, so that id is bound twice, at indexes 1 and 12.
        return "UPDATE OR ABORT `security_tracker_requests` SET `id` = ?,`createTime` = ?,`api` = ?,`json` = ?,`requestId` = ?,`keyNames` = ?,`fileNames` = ?,`priority` = ?,`retryCount` = ?,`maxRetryCount` = ?,`retryInterval` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Request value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.createTime);
        if (value.api == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.api);
        }
        if (value.json == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.json);
        }
        if (value.requestId == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.requestId);
        }
        if (value.keyNames == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.keyNames);
        }
        if (value.fileNames == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.fileNames);
        }
        stmt.bindLong(8, value.priority);
        stmt.bindLong(9, value.retryCount);
        stmt.bindLong(10, value.maxRetryCount);
        stmt.bindLong(11, value.retryInterval);
        // WHERE id uses the same value as SET id, so the row keeps its id; changing the id through
        // update is not possible from this object alone.
        stmt.bindLong(12, value.id);
      }
    };
    this.__preparedStmtOfDeleteRequestByRequestId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "DELETE FROM security_tracker_requests WHERE requestId = ?";
        return _query;
      }
    };
  }

  /**
   * Looks up each column by name and skips any column the cursor lacks (index -1), leaving that
   * field at the value new Request() gives it. The index lookup is repeated for every row, because
   * each query calls this once per row.
   */
  private Request __entityCursorConverter_comDidichuxingTracklibCacheDatabaseRequest(
      Cursor cursor) {
    final int _cursorIndexOfId = cursor.getColumnIndex("id");
    final int _cursorIndexOfCreateTime = cursor.getColumnIndex("createTime");
    final int _cursorIndexOfApi = cursor.getColumnIndex("api");
    final int _cursorIndexOfJson = cursor.getColumnIndex("json");
    final int _cursorIndexOfRequestId = cursor.getColumnIndex("requestId");
    final int _cursorIndexOfKeyNames = cursor.getColumnIndex("keyNames");
    final int _cursorIndexOfFileNames = cursor.getColumnIndex("fileNames");
    final int _cursorIndexOfPriority = cursor.getColumnIndex("priority");
    final int _cursorIndexOfRetryCount = cursor.getColumnIndex("retryCount");
    final int _cursorIndexOfMaxRetryCount = cursor.getColumnIndex("maxRetryCount");
    final int _cursorIndexOfRetryInterval = cursor.getColumnIndex("retryInterval");
    final Request _item;
    _item = new Request();
    if (_cursorIndexOfId != -1) {
      final long _tmpId;
      _tmpId = cursor.getLong(_cursorIndexOfId);
      _item.id = _tmpId;
    }
    if (_cursorIndexOfCreateTime != -1) {
      final long _tmpCreateTime;
      _tmpCreateTime = cursor.getLong(_cursorIndexOfCreateTime);
      _item.createTime = _tmpCreateTime;
    }
    if (_cursorIndexOfApi != -1) {
      final String _tmpApi;
      _tmpApi = cursor.getString(_cursorIndexOfApi);
      _item.api = _tmpApi;
    }
    if (_cursorIndexOfJson != -1) {
      final String _tmpJson;
      _tmpJson = cursor.getString(_cursorIndexOfJson);
      _item.json = _tmpJson;
    }
    if (_cursorIndexOfRequestId != -1) {
      final String _tmpRequestId;
      _tmpRequestId = cursor.getString(_cursorIndexOfRequestId);
      _item.requestId = _tmpRequestId;
    }
    if (_cursorIndexOfKeyNames != -1) {
      final String _tmpKeyNames;
      _tmpKeyNames = cursor.getString(_cursorIndexOfKeyNames);
      _item.keyNames = _tmpKeyNames;
    }
    if (_cursorIndexOfFileNames != -1) {
      final String _tmpFileNames;
      _tmpFileNames = cursor.getString(_cursorIndexOfFileNames);
      _item.fileNames = _tmpFileNames;
    }
    if (_cursorIndexOfPriority != -1) {
      final int _tmpPriority;
      // getInt reads integer columns that were written by bindLong from int fields.
      _tmpPriority = cursor.getInt(_cursorIndexOfPriority);
      _item.priority = _tmpPriority;
    }
    if (_cursorIndexOfRetryCount != -1) {
      final int _tmpRetryCount;
      _tmpRetryCount = cursor.getInt(_cursorIndexOfRetryCount);
      _item.retryCount = _tmpRetryCount;
    }
    if (_cursorIndexOfMaxRetryCount != -1) {
      final int _tmpMaxRetryCount;
      _tmpMaxRetryCount = cursor.getInt(_cursorIndexOfMaxRetryCount);
      _item.maxRetryCount = _tmpMaxRetryCount;
    }
    if (_cursorIndexOfRetryInterval != -1) {
      final int _tmpRetryInterval;
      _tmpRetryInterval = cursor.getInt(_cursorIndexOfRetryInterval);
      _item.retryInterval = _tmpRetryInterval;
    }
    return _item;
  }

  /**
   * setTransactionSuccessful is reached only if handle does not throw; otherwise endTransaction in
   * finally ends the transaction without committing.
   */
  @Override
  public void deleteRequest(Request request) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfRequest.handle(request);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteRequestByRequestId(String requestId) {
    // The shared statement is acquired before the transaction begins and released after it ends in
    // finally, so it is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteRequestByRequestId.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // Binding NULL makes the condition requestId = NULL, which in SQL matches no rows, so
      // nothing is deleted.
      if (requestId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, requestId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteRequestByRequestId.release(_stmt);
    }
  }

  @Override
  public void insertRequest(Request request) {
    // The insert runs in its own transaction; if it aborts on an id clash, the exception
    // propagates after endTransaction runs.
    __db.beginTransaction();
    try {
      __insertionAdapterOfRequest.insert(request);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Request> queryAllRequests() {
    final String _sql = "SELECT * FROM security_tracker_requests";
    // The second argument is the number of bind parameters, here 0; the acquired query object is
    // given back by release in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // The list is pre-sized to the row count; an empty table gives an empty list, not null.
      final List<Request> _result = new ArrayList<Request>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Request _item;
        _item = __entityCursorConverter_comDidichuxingTracklibCacheDatabaseRequest(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Request> queryRequestByRequestId(String requestId) {
    final String _sql = "SELECT * FROM security_tracker_requests WHERE requestId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, which matches no rows, so the result is empty rather than every row.
    if (requestId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, requestId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Request> _result = new ArrayList<Request>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Request _item;
        _item = __entityCursorConverter_comDidichuxingTracklibCacheDatabaseRequest(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Request> queryRequestsWithLimit(int num) {
    final String _sql = "SELECT * FROM security_tracker_requests ORDER BY priority DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // num is bound as a long into LIMIT. For example, num = 3 with rows of priority 9, 4, 4 and 1
    // returns the row with 9 and both rows with 4.
    _statement.bindLong(_argIndex, num);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Request> _result = new ArrayList<Request>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Request _item;
        _item = __entityCursorConverter_comDidichuxingTracklibCacheDatabaseRequest(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void updateRequest(Request request) {
    // handle returns the number of affected rows, but the value is discarded, so updating a
    // missing id is silent.
    __db.beginTransaction();
    try {
      __updateAdapterOfRequest.handle(request);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
