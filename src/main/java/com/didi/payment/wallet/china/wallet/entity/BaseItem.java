/*
 * Serializable display model for one wallet entry, holding texts, links, an icon source, tracking
 * data and red-dot state. WalletRedpointUtil.checkRedPoint reads the timestamp and writes
 * showPoint and redpointKey. addOmgParam fills the tracking map lazily and clearOmgParams empties
 * it. toString prints every field, which is what checkRedPoint's log lines show.
 */
package com.didi.payment.wallet.china.wallet.entity;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 通用子模块信息实体类
 *
 */

public class BaseItem implements Serializable {
    private String imageUrl;
    private String iconUrl;
    private String name;
    private String linkUrl;
    private String eventId;
    private int check;
    private String value;
    /**
     * Boxed, so null means there is no timestamp. checkRedPoint skips null, and only values above
     * 0 can win the red dot.
     */
    private Long timestamp;
    private String desc;

    private String mark;
    private String reminder;
    private String requestId;

    /**
     * Starts at -1 rather than 0 until setImgResId is called.
     */
    private int imgResId = -1;           // 加载本地iconUrl的资源ID
    /**
     * checkRedPoint resets this to false on every item it checks, then sets it true on at most
     * one.
     */
    private boolean showPoint = false;
    private String itemType;
    private String button;
    private int cardStyle;

    /**
     * Set only on the item that wins checkRedPoint, holding the same preference key that check
     * read the stored timestamp from.
     */
    private String redpointKey;//红点 - 本地key

    //是否是新开户用户
    private int isOpenAccount;

    //签约状态
    private int status;

    //当前卡包分组个数
    private int groupNum = 0;

    //omega
    private HashMap<String, Object> omgMap;

    public void setButton(String button) {
        this.button = button;
    }

    public void setCardStyle(int cardStyle) {
        this.cardStyle = cardStyle;
    }

    public void setCheck(int check) {
        this.check = check;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setGroupNum(int groupNum) {
        this.groupNum = groupNum;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImgResId(int imgResId) {
        this.imgResId = imgResId;
    }

    public void setIsOpenAccount(int isOpenAccount) {
        this.isOpenAccount = isOpenAccount;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRedpointKey(String redpointKey) {
        this.redpointKey = redpointKey;
    }

    public void setReminder(String reminder) {
        this.reminder = reminder;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /**
     * Creates the map on first use and stores String.valueOf(value), so every stored value is a
     * String even though the map type says Object. A null value becomes the text "null", and a
     * repeated key replaces the earlier entry.
     */
    public void addOmgParam(String key, Object value){
        if(omgMap == null){
            omgMap = new HashMap<>();
        }
        omgMap.put(key, String.valueOf(value));
    }

    public void setShowPoint(boolean showPoint) {
        this.showPoint = showPoint;
    }

    /**
     * Empties the map but keeps the instance; before any addOmgParam call, the map stays null.
     */
    public void clearOmgParams(){
        if (omgMap != null) {
            omgMap.clear();
        }
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public String getButton() {
        return button;
    }

    public int getCardStyle() {
        return cardStyle;
    }

    public void setValue(String value) {
        this.value = value;
    }


    public int getCheck() {
        return check;
    }

    public String getDesc() {
        return desc;
    }

    public String getEventId() {
        return eventId;
    }

    public int getGroupNum() {
        return groupNum;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getImgResId() {
        return imgResId;
    }

    public int getIsOpenAccount() {
        return isOpenAccount;
    }

    public String getItemType() {
        return itemType;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getMark() {
        return mark;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    /**
     * May return null; callers must check before unboxing.
     */
    public Long getTimestamp() {
        return timestamp;
    }

    public boolean isShowPoint() {
        return showPoint;
    }

    @Override
    public String toString() {
        // Includes every field, so one debug log of an item shows its whole state.
        return "BaseItem{" +
                "imageUrl='" + imageUrl + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", name='" + name + '\'' +
                ", linkUrl='" + linkUrl + '\'' +
                ", eventId='" + eventId + '\'' +
                ", check=" + check +
                ", value='" + value + '\'' +
                ", timestamp=" + timestamp +
                ", desc='" + desc + '\'' +
                ", mark='" + mark + '\'' +
                ", reminder='" + reminder + '\'' +
                ", requestId='" + requestId + '\'' +
                ", imgResId=" + imgResId +
                ", showPoint=" + showPoint +
                ", itemType='" + itemType + '\'' +
                ", button='" + button + '\'' +
                ", cardStyle=" + cardStyle +
                ", redpointKey='" + redpointKey + '\'' +
                ", isOpenAccount=" + isOpenAccount +
                ", status=" + status +
                ", groupNum=" + groupNum +
                ", omgMap=" + omgMap +
                '}';
    }

    /**
     * Returns the live map, not a copy, or null before the first addOmgParam; a caller's changes
     * affect this item.
     */
    public HashMap<String, Object> getOmgMap() {
        return omgMap;
    }

    public String getRedpointKey() {
        return redpointKey;
    }

    public String getReminder() {
        return reminder;
    }

    public String getRequestId() {
        return requestId;
    }

    public int getStatus() {
        return status;
    }
}
