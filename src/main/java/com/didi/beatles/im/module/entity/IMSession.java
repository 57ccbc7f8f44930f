package com.didi.beatles.im.module.entity;

import com.didi.beatles.im.IMContextInfoHelper;
import com.didi.beatles.im.api.entity.IMSessionClientExtendInfo;
import com.didi.beatles.im.api.entity.IMSessionExtendInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One chat session: its id, the business and peer it is with, its kind, what the chat page shows
 * of it (name, picture, draft, latest messages) and what the session allows.
 */
public class IMSession {

    private long sessionId;
    private int businessId;
    private int type;
    private long peerUid;
    private String sessionName;
    private String sessionImg;
    private String draft;
    private List<IMMessage> recentMessages;
    private boolean sessionEnable = true;
    private boolean helperForbid;
    private boolean supportMsgReadStatus;
    private boolean supportTranslate;
    private List<Long> userIds;
    private IMSessionExtendInfo extendSessionInfo;
    private IMSessionClientExtendInfo clientExtendSessionInfo;
    /** The extend info of the session's service (its JSON, as the server sends it). */
    private String serviceExtendSessionInfo;

    /** A peer's chat. */
    public static final int TYPE_PEER = 1;
    /** The helper's chat. */
    public static final int TYPE_HELPER = 4;
    /** The flag some user ids carry beside the uid. */
    private static final long USER_ID_FLAG = 0x1000000000000L;

    /**
     * The session a chat page opens on: its ids, business and peer from the params, both sides as
     * its users, the peer's name and picture.
     */
    public static IMSession structureSession(IMBusinessParam param) {
        IMSession session = new IMSession();
        session.setSessionId(param.getSessionId());
        session.setBusinessId(param.getBusinessId());
        session.setPeerUid(param.getPeerUid());
        session.setType(TYPE_PEER);
        session.setSessionName(param.getPeerUserName());
        session.setSessionImg(param.getPeerUserAvatar());
        List<Long> users = new ArrayList<>();
        users.add(param.getSelfUid());
        users.add(param.getPeerUid());
        session.setUserIds(users);
        return session;
    }

    /** The signed-in user's id among the session's users (as it stands there, flag and all); the uid when it isn't one of them. */
    public static long getSelfId(List<Long> userIds) {
        long uid = IMContextInfoHelper.getUid();
        if (userIds != null) {
            for (Long id : userIds) {
                if (id != null && (id & ~USER_ID_FLAG) == uid) {
                    return id;
                }
            }
        }
        return uid;
    }

    public List<Long> getUserIds() {
        return userIds;
    }

    public void setUserIds(List<Long> userIds) {
        this.userIds = userIds;
    }

    public IMSessionExtendInfo getExtendSessionInfo() {
        return extendSessionInfo;
    }

    public void setExtendSessionInfo(IMSessionExtendInfo extendSessionInfo) {
        this.extendSessionInfo = extendSessionInfo;
    }

    public IMSessionClientExtendInfo getClientExtendSessionInfo() {
        return clientExtendSessionInfo;
    }

    public void setClientExtendInfo(IMSessionClientExtendInfo clientExtendInfo) {
        this.clientExtendSessionInfo = clientExtendInfo;
    }

    public String getServiceExtendSessionInfo() {
        return serviceExtendSessionInfo;
    }

    public void setServiceExtendInfo(String serviceExtendInfo) {
        this.serviceExtendSessionInfo = serviceExtendInfo;
    }

    public long getSessionId() {
        return sessionId;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public int getBusinessId() {
        return businessId;
    }

    public void setBusinessId(int businessId) {
        this.businessId = businessId;
    }

    /** The kind of session (a peer, a group, the system ...). */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getPeerUid() {
        return peerUid;
    }

    public void setPeerUid(long peerUid) {
        this.peerUid = peerUid;
    }

    public String getSessionName() {
        return sessionName;
    }

    public void setSessionName(String sessionName) {
        this.sessionName = sessionName;
    }

    public String getSessionImg() {
        return sessionImg;
    }

    public void setSessionImg(String sessionImg) {
        this.sessionImg = sessionImg;
    }

    public String getDraft() {
        return draft;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    public List<IMMessage> getRecentMessages() {
        return recentMessages;
    }

    public void setRecentMessages(List<IMMessage> recentMessages) {
        this.recentMessages = recentMessages;
    }

    /** Whether messages can still be sent in the session. */
    public boolean getSessionEnable() {
        return sessionEnable;
    }

    public void setSessionEnable(boolean sessionEnable) {
        this.sessionEnable = sessionEnable;
    }

    /** Whether the helper session's notifications are turned off. */
    public boolean isHelperForbid() {
        return helperForbid;
    }

    public void setHelperForbid(boolean helperForbid) {
        this.helperForbid = helperForbid;
    }

    /** Whether the session's notifications can be turned off: a helper session's can. */
    public boolean isHelperCanForbid() {
        return type == TYPE_HELPER;
    }

    /** Whether the session shows whether the peer read a message. */
    public boolean getSupportMsgReadStatus() {
        return supportMsgReadStatus;
    }

    public void setSupportMsgReadStatus(boolean supportMsgReadStatus) {
        this.supportMsgReadStatus = supportMsgReadStatus;
    }

    /** Whether the session offers translation of its messages. */
    public boolean getSupportTranslate() {
        return supportTranslate;
    }

    public void setSupportTranslate(boolean supportTranslate) {
        this.supportTranslate = supportTranslate;
    }
}
