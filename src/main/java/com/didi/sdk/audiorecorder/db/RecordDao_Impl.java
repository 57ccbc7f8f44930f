package com.didi.sdk.audiorecorder.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.didi.sdk.audiorecorder.model.AsrResult;
import com.didi.sdk.audiorecorder.model.RecordResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The implementation of {@link RecordDao} that Room's annotation processor would write (it
 * doesn't run in this build): the statements of the DAO's queries over record_result and
 * asr_result, with the values bound as parameters.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RecordDao_Impl implements RecordDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<RecordResult> __insertAbort;
    private final EntityInsertionAdapter<RecordResult> __insertReplace;
    private final EntityDeletionOrUpdateAdapter<RecordResult> __update;
    private final EntityInsertionAdapter<AsrResult> __insertAsr;

    public RecordDao_Impl(RoomDatabase db) {
        __db = db;
        __insertAbort = new EntityInsertionAdapter<RecordResult>(db) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `record_result` (`caller`,`businessId`,`businessAlias`,`audioFilePath`,`fileSizeInBytes`,`voiceLenInSeconds`,`startRecordTime`,`finishRecordTime`,`orderIds`,`clientType`,`utcOffsetInMinutes`,`token`,`language`,`uploadRetryCount`,`extraJson`,`uploadUrl`,`signKey`,`userId`,`voiceStatus`,`isLastFile`,`maxCount`,`isCanUpload`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RecordResult value) {
                bindRecord(stmt, value);
            }
        };
        __insertReplace = new EntityInsertionAdapter<RecordResult>(db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `record_result` (`caller`,`businessId`,`businessAlias`,`audioFilePath`,`fileSizeInBytes`,`voiceLenInSeconds`,`startRecordTime`,`finishRecordTime`,`orderIds`,`clientType`,`utcOffsetInMinutes`,`token`,`language`,`uploadRetryCount`,`extraJson`,`uploadUrl`,`signKey`,`userId`,`voiceStatus`,`isLastFile`,`maxCount`,`isCanUpload`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RecordResult value) {
                bindRecord(stmt, value);
            }
        };
        __update = new EntityDeletionOrUpdateAdapter<RecordResult>(db) {
            @Override
            public String createQuery() {
                return "UPDATE OR REPLACE `record_result` SET `caller` = ?,`businessId` = ?,`businessAlias` = ?,`audioFilePath` = ?,`fileSizeInBytes` = ?,`voiceLenInSeconds` = ?,`startRecordTime` = ?,`finishRecordTime` = ?,`orderIds` = ?,`clientType` = ?,`utcOffsetInMinutes` = ?,`token` = ?,`language` = ?,`uploadRetryCount` = ?,`extraJson` = ?,`uploadUrl` = ?,`signKey` = ?,`userId` = ?,`voiceStatus` = ?,`isLastFile` = ?,`maxCount` = ?,`isCanUpload` = ? WHERE `startRecordTime` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RecordResult value) {
                bindRecord(stmt, value);
                stmt.bindLong(23, value.getStartRecordTime());
            }
        };
        __insertAsr = new EntityInsertionAdapter<AsrResult>(db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `asr_result` (`time`,`asrText`,`oids`,`clientType`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AsrResult value) {
                stmt.bindLong(1, value.getTime());
                if (value.getAsrText() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getAsrText());
                }
                if (value.getOids() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getOids());
                }
                stmt.bindLong(4, value.getClientType());
            }
        };
    }

    private static void bindRecord(SupportSQLiteStatement stmt, RecordResult value) {
        if (value.getCaller() == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, value.getCaller());
        }
        if (value.getBusinessId() == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, value.getBusinessId());
        }
        if (value.getBusinessAlias() == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindString(3, value.getBusinessAlias());
        }
        if (value.getAudioFilePath() == null) {
            stmt.bindNull(4);
        } else {
            stmt.bindString(4, value.getAudioFilePath());
        }
        stmt.bindLong(5, value.getFileSizeInBytes());
        stmt.bindLong(6, value.getVoiceLenInSeconds());
        stmt.bindLong(7, value.getStartRecordTime());
        stmt.bindLong(8, value.getFinishRecordTime());
        if (value.getOrderIds() == null) {
            stmt.bindNull(9);
        } else {
            stmt.bindString(9, value.getOrderIds());
        }
        stmt.bindLong(10, value.getClientType());
        stmt.bindLong(11, value.getUtcOffsetInMinutes());
        if (value.getToken() == null) {
            stmt.bindNull(12);
        } else {
            stmt.bindString(12, value.getToken());
        }
        if (value.getLanguage() == null) {
            stmt.bindNull(13);
        } else {
            stmt.bindString(13, value.getLanguage());
        }
        stmt.bindLong(14, value.getUploadRetryCount());
        if (value.getExtraJson() == null) {
            stmt.bindNull(15);
        } else {
            stmt.bindString(15, value.getExtraJson());
        }
        if (value.getUploadUrl() == null) {
            stmt.bindNull(16);
        } else {
            stmt.bindString(16, value.getUploadUrl());
        }
        if (value.getSignKey() == null) {
            stmt.bindNull(17);
        } else {
            stmt.bindString(17, value.getSignKey());
        }
        if (value.getUserId() == null) {
            stmt.bindNull(18);
        } else {
            stmt.bindString(18, value.getUserId());
        }
        stmt.bindLong(19, value.getVoiceStatus());
        stmt.bindLong(20, value.isLastFile() ? 1 : 0);
        stmt.bindLong(21, value.getMaxCount());
        stmt.bindLong(22, value.isCanUpload() ? 1 : 0);
    }

    @Override
    public void insertAll(RecordResult... recordResult) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertAbort.insert(recordResult);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insert(RecordResult recordResult) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertReplace.insert(recordResult);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(RecordResult recordResult) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __update.handle(recordResult);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void del(long startRecordTime) {
        execute("DELETE FROM record_result WHERE startRecordTime = ?", startRecordTime);
    }

    @Override
    public List<RecordResult> getAll() {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM record_result", 0);
        Cursor cursor = __db.query(statement, null);
        try {
            List<RecordResult> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                result.add(readRecord(cursor));
            }
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    private static RecordResult readRecord(Cursor cursor) {
        RecordResult item = new RecordResult();
        item.setCaller(cursor.getString(cursor.getColumnIndexOrThrow("caller")));
        item.setBusinessId(cursor.getString(cursor.getColumnIndexOrThrow("businessId")));
        item.setBusinessAlias(cursor.getString(cursor.getColumnIndexOrThrow("businessAlias")));
        item.setAudioFilePath(cursor.getString(cursor.getColumnIndexOrThrow("audioFilePath")));
        item.setFileSizeInBytes(cursor.getLong(cursor.getColumnIndexOrThrow("fileSizeInBytes")));
        item.setVoiceLenInSeconds(cursor.getLong(cursor.getColumnIndexOrThrow("voiceLenInSeconds")));
        item.setStartRecordTime(cursor.getLong(cursor.getColumnIndexOrThrow("startRecordTime")));
        item.setFinishRecordTime(cursor.getLong(cursor.getColumnIndexOrThrow("finishRecordTime")));
        item.setOrderIds(cursor.getString(cursor.getColumnIndexOrThrow("orderIds")));
        item.setClientType(cursor.getInt(cursor.getColumnIndexOrThrow("clientType")));
        item.setUtcOffsetInMinutes(cursor.getInt(cursor.getColumnIndexOrThrow("utcOffsetInMinutes")));
        item.setToken(cursor.getString(cursor.getColumnIndexOrThrow("token")));
        item.setLanguage(cursor.getString(cursor.getColumnIndexOrThrow("language")));
        item.setUploadRetryCount(cursor.getInt(cursor.getColumnIndexOrThrow("uploadRetryCount")));
        item.setExtraJson(cursor.getString(cursor.getColumnIndexOrThrow("extraJson")));
        item.setUploadUrl(cursor.getString(cursor.getColumnIndexOrThrow("uploadUrl")));
        item.setSignKey(cursor.getString(cursor.getColumnIndexOrThrow("signKey")));
        item.setUserId(cursor.getString(cursor.getColumnIndexOrThrow("userId")));
        item.setVoiceStatus(cursor.getInt(cursor.getColumnIndexOrThrow("voiceStatus")));
        item.setLastFile(cursor.getInt(cursor.getColumnIndexOrThrow("isLastFile")) != 0);
        item.setMaxCount(cursor.getInt(cursor.getColumnIndexOrThrow("maxCount")));
        item.setCanUpload(cursor.getInt(cursor.getColumnIndexOrThrow("isCanUpload")) != 0);
        return item;
    }

    @Override
    public int count() {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM record_result", 0);
        Cursor cursor = __db.query(statement, null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    @Override
    public void insertAsrText(AsrResult asrResult) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertAsr.insert(asrResult);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<AsrResult> getAsrTextByOid(String oid) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM asr_result WHERE oids like '%' || ? || '%'", 1);
        if (oid == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, oid);
        }
        Cursor cursor = __db.query(statement, null);
        try {
            List<AsrResult> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                AsrResult item = new AsrResult();
                item.setTime(cursor.getLong(cursor.getColumnIndexOrThrow("time")));
                item.setAsrText(cursor.getString(cursor.getColumnIndexOrThrow("asrText")));
                item.setOids(cursor.getString(cursor.getColumnIndexOrThrow("oids")));
                item.setClientType(cursor.getInt(cursor.getColumnIndexOrThrow("clientType")));
                result.add(item);
            }
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    @Override
    public int delAsrTextByOid(String oid) {
        return execute("DELETE FROM asr_result WHERE oids like '%' || ? || '%'", oid);
    }

    @Override
    public int delAsrTextByTime(long asrTextTime) {
        return execute("DELETE FROM asr_result WHERE time < ?", asrTextTime);
    }

    /** Runs one write statement with one bound value; the count of rows it changed. */
    private int execute(final String sql, Object arg) {
        __db.assertNotSuspendingTransaction();
        SharedSQLiteStatement shared = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return sql;
            }
        };
        SupportSQLiteStatement stmt = shared.acquire();
        if (arg == null) {
            stmt.bindNull(1);
        } else if (arg instanceof Long) {
            stmt.bindLong(1, (Long) arg);
        } else {
            stmt.bindString(1, (String) arg);
        }
        __db.beginTransaction();
        try {
            int rows = stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return rows;
        } finally {
            __db.endTransaction();
            shared.release(stmt);
        }
    }
}
