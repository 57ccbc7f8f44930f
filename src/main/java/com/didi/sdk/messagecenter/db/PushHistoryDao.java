/*
 * Room data-access contract over push_history: reading every row, inserting one row, and counting
 * the rows that share a msg_id.
 */
package com.didi.sdk.messagecenter.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface PushHistoryDao {

    @Query("SELECT * FROM push_history")
    List<PushHistory> getAll();

    @Insert
    void insert(PushHistory pushHistory);

    @Query("SELECT COUNT(id) FROM push_history WHERE msg_id = :msgId")
    long msgCount(String msgId);
}
