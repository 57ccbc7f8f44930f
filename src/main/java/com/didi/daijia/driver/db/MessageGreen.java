package com.didi.daijia.driver.db;

import java.io.Serializable;

/**
 * One message of a driver kept in the message table: the pushed message (msg) with its id, the
 * driver it belongs to (did), whether it was read and shown, whether it goes to the message center
 * list (toList) and how it is viewed (viewType), when it came and until when it holds (deadline),
 * and the title, content and business info a full-screen message page shows.
 */
public class MessageGreen implements Serializable {

    private Long id;
    private long did;
    private String msgId;
    private String msg;
    private int isRead;
    private long receiveTime;
    private int isShow;
    private int toList;
    private int viewType;
    private long deadline;
    private String title;
    private String content;
    private String businessInfo;

    public MessageGreen() {
    }

    public MessageGreen(Long id, long did, String msgId, String msg, int isRead, long receiveTime,
                        int isShow, int toList, int viewType, long deadline, String title,
                        String content, String businessInfo) {
        this.id = id;
        this.did = did;
        this.msgId = msgId;
        this.msg = msg;
        this.isRead = isRead;
        this.receiveTime = receiveTime;
        this.isShow = isShow;
        this.toList = toList;
        this.viewType = viewType;
        this.deadline = deadline;
        this.title = title;
        this.content = content;
        this.businessInfo = businessInfo;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getDid() {
        return did;
    }

    public void setDid(long did) {
        this.did = did;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public long getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(long receiveTime) {
        this.receiveTime = receiveTime;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public int getToList() {
        return toList;
    }

    public void setToList(int toList) {
        this.toList = toList;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public long getDeadline() {
        return deadline;
    }

    public void setDeadline(long deadline) {
        this.deadline = deadline;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBusinessInfo() {
        return businessInfo;
    }

    public void setBusinessInfo(String businessInfo) {
        this.businessInfo = businessInfo;
    }
}
