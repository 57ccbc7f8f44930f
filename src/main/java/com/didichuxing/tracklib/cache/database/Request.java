package com.didichuxing.tracklib.cache.database;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.didichuxing.tracklib.common.Constants;

/**
 * A failed tracker request kept to be sent again: its API and JSON, the keys and names of its
 * stored files, and how often and how soon it is tried again.
 */
@Entity(tableName = Constants.Database.TABLE_NAME)
public class Request {
    @PrimaryKey(autoGenerate = true)
    public long id;
    public long createTime;
    public String api;
    public String json;
    public String requestId;
    public String keyNames;
    public String fileNames;
    public int priority;
    public int retryCount;
    public int maxRetryCount;
    public int retryInterval;
}
