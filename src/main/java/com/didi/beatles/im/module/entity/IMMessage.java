package com.didi.beatles.im.module.entity;

import com.didi.beatles.im.db.entity.IMMessageDaoEntity;

/**
 * A chat message as the pages show it, made from the database's {@link IMMessageDaoEntity}: its
 * type, time and the id that tells it apart in the list.
 */
public class IMMessage {

    private final IMMessageDaoEntity entity;
    private long uniqueId;

    public IMMessage(IMMessageDaoEntity entity) {
        this.entity = entity;
    }

    public int getType() {
        return entity.type;
    }

    public long getCreateTime() {
        return entity.create_time;
    }

    public long getUniqueId() {
        return uniqueId;
    }

    /** The id of this message in the list: the session's id paired with the message's own random id. */
    public void setUniqueId(long sessionId, long randId) {
        uniqueId = 31 * sessionId + randId;
    }
}
