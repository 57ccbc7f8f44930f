/*
 * Represents one pushed message: scalar fields plus the raw JSON text, from which the listen and
 * content parts are parsed with Gson on first access and then cached. Instances come from a
 * Parcel, from a stored InfoEntity, or are built by hand, and getInfoGreen turns one back into an
 * InfoEntity for the database. The entity path carries only the scalar fields, json and
 * businessInfo. Cached listen, content and parsed business info, and playListenTime, are not
 * stored, so after loading they are rebuilt from the stored strings or stay at their defaults.
 */
package com.mivalio.alvilix.driver.bridge.manager.socket.model.push.info.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.mivalio.alvilix.driver.bridge.manager.db.greengen.InfoEntity;
import com.mivalio.alvilix.driver.util.ModelBean;

import org.json.JSONObject;

public class Info implements Parcelable, ModelBean {
    public String id;
    public long did;
    public int categories;//消息类型
    public int notify;//通知类型
    public int priority;//优先级
    public int type;//信息类型
    public int viewType;//展示类型
    public int toList;//发送目标范围

    public String json;

    public int isRead;//是否已读
    public int isShow;//是否显示

    private Listen listen = null;
    private Content content = null;

    public long deadline;
    public long receiveTime;
    public int playListenTime;
    public String businessInfo;
    public int sticky;
    public long stickyExpiTime;

    public Info() {
    }

    /**
     * Field order must match writeToParcel exactly; listen and content are nested parcelables read
     * with their own class loaders.
     */
    public Info(Parcel in) {
        id = in.readString();
        did = in.readLong();
        categories = in.readInt();
        notify = in.readInt();
        priority = in.readInt();
        type = in.readInt();
        viewType = in.readInt();
        toList = in.readInt();
        listen = in.readParcelable(Listen.class.getClassLoader());
        content = in.readParcelable(Content.class.getClassLoader());
        json = in.readString();
        isRead = in.readInt();
        isShow = in.readInt();
        deadline = in.readLong();
        receiveTime = in.readLong();
        businessInfo = in.readString();
        sticky = in.readInt();
        stickyExpiTime = in.readLong();
        playListenTime = in.readInt();
    }

    /**
     * A null entity leaves every field at its default instead of throwing.
     */
    public Info(InfoEntity entity) {
        if (entity == null) {
            return;
        }
        this.id = entity.getId();
        this.did = entity.getDid();
        this.categories = entity.getCategories();
        this.notify = entity.getNotify();
        this.priority = entity.getPriority();
        this.type = entity.getType();
        this.viewType = entity.getViewType();
        this.toList = entity.getToList();
        this.json = entity.getJson();
        this.isRead = entity.getIsRead();
        this.isShow = entity.getIsShow();
        this.deadline = entity.getDeadline();
        this.receiveTime = entity.getReceiveTime();
        this.businessInfo = entity.getBusinessInfo();
        this.sticky = entity.getSticky();
        this.stickyExpiTime = entity.getStickyExpiTime();
    }

    /**
     * 将内存数据导出到greengen类，用于数据库保存
     */
    public static InfoEntity getInfoGreen(Info mInfo) {
        InfoEntity entity = null;
        if (mInfo == null) {
            return null;
        }
        entity = new InfoEntity(mInfo.id, mInfo.did, mInfo.categories, mInfo.notify, mInfo.priority,
            mInfo.type, mInfo.viewType, mInfo.toList,
            mInfo.json, mInfo.isRead, mInfo.isShow, mInfo.deadline,
            mInfo.receiveTime, mInfo.businessInfo, mInfo.sticky, mInfo.stickyExpiTime);
        return entity;
    }

    public Listen getListen() {

        try {
            // If json cannot be parsed or has no "listen" object, the exception is caught and
            // logged, listen stays null, and the next call tries again; once set, later changes to
            // json are not reflected.
            if (listen == null) {
                JSONObject jsonObjectPush = new JSONObject(json);
                listen = new Gson().fromJson(jsonObjectPush.getJSONObject("listen").toString(), Listen.class);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return listen;
    }

    public void setListen(Listen listen) {
        this.listen = listen;
    }

    public Content getContent() {
        try {
            // Same lazy parse as getListen, reading the "content" object; a failure leaves the
            // cache null for a later retry.
            if (content == null) {
                JSONObject jsonObjectPush = new JSONObject(json);
                content = new Gson().fromJson(jsonObjectPush.getJSONObject("content").toString(), Content.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    private BusinessInfo bizInfo = null;

    public BusinessInfo getBusinessInfo() {
        // Gson parses the stored businessInfo string once; unlike the other getters there is no
        // catch, so malformed JSON propagates to the caller. setBusinessInfo replaces only the
        // parsed object, not the string.
        if (bizInfo == null) {
            bizInfo = new Gson().fromJson(businessInfo, BusinessInfo.class);
        }
        return bizInfo;
    }

    public void setBusinessInfo(BusinessInfo businessInfo) {
        this.bizInfo = businessInfo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeLong(did);
        dest.writeInt(categories);
        dest.writeInt(notify);
        dest.writeInt(priority);
        dest.writeInt(type);
        dest.writeInt(viewType);
        dest.writeInt(toList);
        // Writes the cached listen and content as they are, so a value never fetched through the
        // getters travels as null and is parsed from json again on the other side.
        dest.writeParcelable(listen, 0);
        dest.writeParcelable(content, 0);
        dest.writeString(json);
        dest.writeInt(isRead);
        dest.writeInt(isShow);
        dest.writeLong(deadline);
        dest.writeLong(receiveTime);
        dest.writeString(businessInfo);
        dest.writeInt(sticky);
        dest.writeLong(stickyExpiTime);
        dest.writeInt(playListenTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Info> CREATOR = new InfoCreator();


    //模拟数据  自己生成 info类
    public static Info generateInfo() {
        // Builds a sample message with only the content title, summary and jump target set; json
        // stays null, and because content is already cached, getContent returns it without
        // parsing.
        Info info = new Info();
        Content content = new Content();
        content.title = "通知标题";
        content.summary = "摘要";
        content.jumpTo = "https://www.baidu.com";
        info.content = content;
        return info;
    }
}
