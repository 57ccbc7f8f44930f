/*
 * Room data-access interface for two tables: record_result rows, which are deleted by their exact
 * startRecordTime, and asr_result rows, which are found or deleted by a substring match on oids or
 * by a cutoff on time.
 */
package com.didi.sdk.audiorecorder.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.didi.sdk.audiorecorder.model.AsrResult;
import com.didi.sdk.audiorecorder.model.RecordResult;

import java.util.List;

@Dao
public interface RecordDao {
    /**
     * With no conflict strategy Room uses ABORT, so one clashing key fails the whole call, unlike
     * insert, which replaces the row.
     */
    @Insert
    void insertAll(RecordResult... recordResult);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(RecordResult recordResult);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void update(RecordResult recordResult);

    @Query("DELETE FROM record_result WHERE startRecordTime = :startRecordTime")
    void del(long startRecordTime);

    @Query("SELECT * FROM record_result")
    List<RecordResult> getAll();

    @Query("SELECT COUNT(*) FROM record_result")
    int count();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAsrText(AsrResult asrResult);

    /**
     * This is a substring match: oid "12" also selects a row whose oids is "3124", and the same
     * holds for the delete below.
     */
    @Query("SELECT * FROM asr_result WHERE oids like '%' || :oid || '%'")
    List<AsrResult> getAsrTextByOid(String oid);

    @Query("DELETE FROM asr_result WHERE oids like '%' || :oid || '%'")
    int delAsrTextByOid(String oid);

    @Query("DELETE FROM asr_result WHERE time < :asrTextTime")
    int delAsrTextByTime(long asrTextTime);
}
