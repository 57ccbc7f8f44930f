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

    /** Being sent. */
    public static final int STATUS_SENDING = 100;
    /** Sent, or a message that came in. */
    public static final int STATUS_SUCCESS = 200;
    /** The send failed. */
    public static final int STATUS_FAIL = 300;

    private final IMMessageDaoEntity entity;
    private long uniqueId;
    private IMMessageDownExtend messageExtendInfo;
    private String lastMessage;
    private int sidType;
    private boolean read;
    private int businessId;
    private String nickName;
    private String headUrl;
    private String pushText;
    private String floatPushText;
    private boolean showFailedMsg;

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

    public int getStatus() {
        return entity.status;
    }

    public void setStatus(int status) {
        entity.status = status;
    }

    /** The text of a text message; the url of a picture once it is sent. */
    public String getContent() {
        return entity.text_content;
    }

    public void setContent(String content) {
        entity.text_content = content;
    }

    public long getSenderUid() {
        return entity.sender_uid;
    }

    public void setSenderUid(long senderUid) {
        entity.sender_uid = senderUid;
    }

    /** The local file of a picture or voice message. */
    public String getFile_name() {
        return entity.file_name;
    }

    /** The stored form of the message. */
    public IMMessageDaoEntity getEntity() {
        return entity;
    }

    /** The draft of its session, kept with the session when this is its last message. */
    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    /** The kind of its session. */
    public int getSidType() {
        return sidType;
    }

    public void setSidType(int sidType) {
        this.sidType = sidType;
    }

    public long getUniqueId() {
        return uniqueId;
    }

    /** The id of this message in the list: the session's id paired with the message's own random id. */
    public void setUniqueId(long sessionId, long randId) {
        uniqueId = 31 * sessionId + randId;
    }

    /** The message's id in the store, the same as {@link #getMid()}. */
    public long getId() {
        return entity.msg_id;
    }

    /** Whether the peer has read this message of the signed-in user (as the server last told). */
    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    /** The kind of link a system card opens, 0 when it opens none (or came with no extend info). */
    public int getLinkType() {
        IMMessageDownExtend extend = getMessageExtendInfo();
        return extend == null ? 0 : extend.link_type;
    }

    /** The operation activity a system card belongs to, 0 when none. */
    public long getActivityId() {
        IMMessageDownExtend extend = getMessageExtendInfo();
        return extend == null ? 0 : extend.activity_id;
    }

    /** The business of the message's session. */
    public int getBusinessId() {
        return businessId;
    }

    public void setBusinessId(int businessId) {
        this.businessId = businessId;
    }

    /** The sender's name and avatar, as a notice of the message shows them. */
    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    /** The text of the message's push notice, and the shorter one of its floating notice. */
    public String getPushText() {
        return pushText;
    }

    public void setPushText(String pushText) {
        this.pushText = pushText;
    }

    public String getFloatPushText() {
        return floatPushText;
    }

    public void setFloatPushText(String floatPushText) {
        this.floatPushText = floatPushText;
    }

    /** Whether the notice of this message tells that it could not be sent. */
    public boolean getShowFailedMsg() {
        return showFailedMsg;
    }

    public void setShowFailedMsg(boolean showFailedMsg) {
        this.showFailedMsg = showFailedMsg;
    }
}
