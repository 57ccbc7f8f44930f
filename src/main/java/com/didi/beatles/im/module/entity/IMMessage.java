package com.didi.beatles.im.module.entity;

import com.didi.beatles.im.api.entity.IMMessageDownExtend;
import com.didi.beatles.im.db.entity.IMMessageDaoEntity;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * A chat message as the pages show it, made from the database's {@link IMMessageDaoEntity}: its
 * type, time and the id that tells it apart in the list.
 */
public class IMMessage {

    private final IMMessageDaoEntity entity;
    private long uniqueId;
    private IMMessageDownExtend messageExtendInfo;

    public IMMessage(IMMessageDaoEntity entity) {
        this.entity = entity;
    }

    public int getType() {
        return entity.type;
    }

    public long getCreateTime() {
        return entity.create_time;
    }

    /** The message's id in its session. */
    public long getMid() {
        return entity.msg_id;
    }

    /** The id of the session the message belongs to; 0 when it has none yet. */
    public long getSid() {
        return entity.session_id == null ? 0 : entity.session_id;
    }

    /** The message's id on the cloud; null until the server has given it one. */
    public Long getCloudUniqueMsgId() {
        return entity.cloud_unique_msg_id;
    }

    /**
     * The extend info the message came down with, read once from its JSON; null when it came with
     * none or with JSON that can't be read.
     */
    public IMMessageDownExtend getMessageExtendInfo() {
        if (messageExtendInfo == null && entity.extend_info != null) {
            try {
                messageExtendInfo = new Gson().fromJson(entity.extend_info, IMMessageDownExtend.class);
            } catch (JsonSyntaxException e) {
                return null;
            }
        }
        return messageExtendInfo;
    }

    public long getUniqueId() {
        return uniqueId;
    }

    /** The id of this message in the list: the session's id paired with the message's own random id. */
    public void setUniqueId(long sessionId, long randId) {
        uniqueId = 31 * sessionId + randId;
    }
}
