/*
 * Reads and writes rows of the dns_record table as DnsRecord objects through Room. The constructor
 * prepares one insert adapter and one delete adapter on the same database. insert and delete each
 * run their write inside a transaction of their own. findByHost and getAllRecords run read queries
 * and copy each column back onto a new DnsRecord through its setters. The ips text column is
 * turned into a list of IpRecord by RoomConverters in both directions.
 */
package com.didiglobal.lolly.data;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DnsRecordDao_Impl implements DnsRecordDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<DnsRecord> __insertionAdapterOfDnsRecord;

  public final EntityDeletionOrUpdateAdapter<DnsRecord> __deletionAdapterOfDnsRecord;

  public DnsRecordDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // OR REPLACE makes an insert that conflicts on a key overwrite the existing row instead of
    // failing.
    this.__insertionAdapterOfDnsRecord = new EntityInsertionAdapter<DnsRecord>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `dns_record` (`host`,`ips`,`t`,`load_time`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DnsRecord value) {
        if (value.b() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.b());
        }
        final String _tmp;
        _tmp = RoomConverters.ipsToString(value.d());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        stmt.bindLong(3, value.h());
        stmt.bindLong(4, value.f());
      }
    };
    // Deletion matches on host alone, so the row is removed whatever the record's other fields
    // hold.
    this.__deletionAdapterOfDnsRecord = new EntityDeletionOrUpdateAdapter<DnsRecord>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `dns_record` WHERE `host` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DnsRecord value) {
        if (value.b() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.b());
        }
      }
    };
  }

  @Override
  public void insert(final DnsRecord record) {
    __db.assertNotSuspendingTransaction();
    // The transaction is begun, marked successful and ended in finally. If the adapter throws,
    // setTransactionSuccessful is skipped and endTransaction rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDnsRecord.insert(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final DnsRecord record) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfDnsRecord.handle(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public DnsRecord findByHost(final String host) {
    final String _sql = "SELECT * FROM dns_record WHERE `host` = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null host is bound as NULL, and `host = NULL` is never true in SQL, so findByHost(null)
    // matches no row and returns null.
    if (host == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, host);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getColumnIndexOrThrow fails before any row is read if the result lacks one of these four
      // columns.
      final int _cursorIndexOfHost = CursorUtil.getColumnIndexOrThrow(_cursor, "host");
      final int _cursorIndexOfIps = CursorUtil.getColumnIndexOrThrow(_cursor, "ips");
      final int _cursorIndexOfT = CursorUtil.getColumnIndexOrThrow(_cursor, "t");
      final int _cursorIndexOfLoadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "load_time");
      final DnsRecord _result;
      // Only the first matching row is mapped. With no match the method returns null rather than
      // an empty record.
      if(_cursor.moveToFirst()) {
        _result = new DnsRecord();
        final String _tmpHost;
        if (_cursor.isNull(_cursorIndexOfHost)) {
          _tmpHost = null;
        } else {
          _tmpHost = _cursor.getString(_cursorIndexOfHost);
        }
        _result.m(_tmpHost);
        final List<IpRecord> _tmpIps;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfIps)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfIps);
        }
        _tmpIps = RoomConverters.stringToIps(_tmp);
        _result.n(_tmpIps);
        final int _tmpT;
        _tmpT = _cursor.getInt(_cursorIndexOfT);
        _result.p(_tmpT);
        final long _tmpLoadTime;
        _tmpLoadTime = _cursor.getLong(_cursorIndexOfLoadTime);
        _result.o(_tmpLoadTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the statement in finally returns the pooled query object
      // even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DnsRecord> getAllRecords() {
    // Rows come back sorted by host in ascending order.
    final String _sql = "SELECT * FROM dns_record ORDER BY `host` ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfHost = CursorUtil.getColumnIndexOrThrow(_cursor, "host");
      final int _cursorIndexOfIps = CursorUtil.getColumnIndexOrThrow(_cursor, "ips");
      final int _cursorIndexOfT = CursorUtil.getColumnIndexOrThrow(_cursor, "t");
      final int _cursorIndexOfLoadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "load_time");
      // The list is presized to the row count. An empty table yields an empty list, not null.
      final List<DnsRecord> _result = new ArrayList<DnsRecord>(_cursor.getCount());
      // Each row gets a fresh DnsRecord, filled with the same column mapping as findByHost.
      while(_cursor.moveToNext()) {
        final DnsRecord _item;
        _item = new DnsRecord();
        final String _tmpHost;
        if (_cursor.isNull(_cursorIndexOfHost)) {
          _tmpHost = null;
        } else {
          _tmpHost = _cursor.getString(_cursorIndexOfHost);
        }
        _item.m(_tmpHost);
        final List<IpRecord> _tmpIps;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfIps)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfIps);
        }
        _tmpIps = RoomConverters.stringToIps(_tmp);
        _item.n(_tmpIps);
        final int _tmpT;
        _tmpT = _cursor.getInt(_cursorIndexOfT);
        _item.p(_tmpT);
        final long _tmpLoadTime;
        _tmpLoadTime = _cursor.getLong(_cursorIndexOfLoadTime);
        _item.o(_tmpLoadTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // No extra converter classes are reported for this DAO.
  public static List<Class<?>> requiredConverters() {
    return Collections.emptyList();
  }
}
