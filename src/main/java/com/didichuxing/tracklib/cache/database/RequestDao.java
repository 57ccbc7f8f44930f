/*
 * Declares blocking Room operations on the security_tracker_requests table: insert, update and
 * delete take whole Request objects matched by id, and the queries return rows filtered by
 * requestId or by priority.
 */
package com.didichuxing.tracklib.cache.database;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface RequestDao {

    @Insert
    void insertRequest(Request request);

    @Delete
    void deleteRequest(Request request);

    @Update
    void updateRequest(Request request);

    @Query("DELETE FROM security_tracker_requests WHERE requestId = :requestId")
    void deleteRequestByRequestId(String requestId);

    @Query("SELECT * FROM security_tracker_requests")
    List<Request> queryAllRequests();

    @Query("SELECT * FROM security_tracker_requests WHERE requestId = :requestId")
    List<Request> queryRequestByRequestId(String requestId);

    /**
     * num is bound as a number into LIMIT; DatabaseManager only passes values above zero.
     */
    @Query("SELECT * FROM security_tracker_requests ORDER BY priority DESC LIMIT :num")
    List<Request> queryRequestsWithLimit(int num);

}
