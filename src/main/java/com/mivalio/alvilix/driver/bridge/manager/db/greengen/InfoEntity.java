package com.mivalio.alvilix.driver.bridge.manager.db.greengen;

/**
 * The stored form of a push message (table of the older version's messages): every field of the
 * message but the parsed parts and the play time. Its fields are package-private so that
 * InfoGreenDao can refresh a loaded entity from a row.
 */
public class InfoEntity {

    String id;
    long did;
    int categories;
    int notify;
    int priority;
    int type;
    int viewType;
    int toList;
    String json;
    int isRead;
    int isShow;
    long deadline;
    long receiveTime;
    String businessInfo;
    int sticky;
    long stickyExpiTime;

    public InfoEntity(String id, long did, int categories, int notify, int priority, int type,
                      int viewType, int toList, String json, int isRead, int isShow, long deadline,
                      long receiveTime, String businessInfo, int sticky, long stickyExpiTime) {
        this.id = id;
        this.did = did;
        this.categories = categories;
        this.notify = notify;
        this.priority = priority;
        this.type = type;
        this.viewType = viewType;
        this.toList = toList;
        this.json = json;
        this.isRead = isRead;
        this.isShow = isShow;
        this.deadline = deadline;
        this.receiveTime = receiveTime;
        this.businessInfo = businessInfo;
        this.sticky = sticky;
        this.stickyExpiTime = stickyExpiTime;
    }

    public String getId() {
        return id;
    }

    public long getDid() {
        return did;
    }

    public int getCategories() {
        return categories;
    }

    public int getNotify() {
        return notify;
    }

    public int getPriority() {
        return priority;
    }

    public int getType() {
        return type;
    }

    public int getViewType() {
        return viewType;
    }

    public int getToList() {
        return toList;
    }

    public String getJson() {
        return json;
    }

    public int getIsRead() {
        return isRead;
    }

    public int getIsShow() {
        return isShow;
    }

    public long getDeadline() {
        return deadline;
    }

    public long getReceiveTime() {
        return receiveTime;
    }

    public String getBusinessInfo() {
        return businessInfo;
    }

    public int getSticky() {
        return sticky;
    }

    public long getStickyExpiTime() {
        return stickyExpiTime;
    }
}
