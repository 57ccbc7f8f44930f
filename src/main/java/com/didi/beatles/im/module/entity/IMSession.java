package com.didi.beatles.im.module.entity;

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

    /** Whether the chat helper is turned off for the session. */
    public boolean getHelperForbid() {
        return helperForbid;
    }

    public void setHelperForbid(boolean helperForbid) {
        this.helperForbid = helperForbid;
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
