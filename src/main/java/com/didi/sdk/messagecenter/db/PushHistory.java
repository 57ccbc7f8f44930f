/*
 * Room entity for one row of push_history, recording a received push with its message id, body,
 * user id and push type. The constructor stamps the creation time, and the id stays 0 until the
 * database assigns one on insert.
 */
package com.didi.sdk.messagecenter.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "push_history")
public class PushHistory {

    @PrimaryKey(autoGenerate = true)
    public int id;

    @ColumnInfo(name = "msg_id")
    public String msgId;

    @ColumnInfo(name = "msg")
    public String msg;

    @ColumnInfo(name = "uid")
    public String uid;

    @ColumnInfo(name = "push_type")
    public String pushType;

    @ColumnInfo(name = "timestamp")
    public long timestamp;

    public PushHistory(String msgId,
                       String msg,
                       String uid,
                       String pushType) {
        this.msgId = msgId;
        this.msg = msg;
        this.uid = uid;
        this.pushType = pushType;
        // Wall-clock epoch milliseconds taken at construction; rows read back through the DAO
        // overwrite it with the stored value.
        this.timestamp = System.currentTimeMillis();
    }

    @Override
    public String toString() {
        return "{ "
                + "id=" + id
                + ", msg_id=" + msgId
                + ", msg=" + msg
                + ", uid=" + uid
                + ", push_type=" + pushType
                + ", timestamp=" + timestamp
                + " }";
    }
}
