/*
 * Holds one saved point of interest as plain public fields with matching getters and setters, and
 * has no logic of its own. PoiSelectorDataManger inserts these objects, filters them by
 * requestCityId, addressType, phoneNum and displayName, and deletes them by poiId or by city.
 */
package com.sdk.address.address.storage;

/**
 * 选点页爬取类
 */

public class PoiDataBaseEntity {

    /**
     * Boxed, so it can stay null. The manager's queries and deletes match on other fields, never
     * on this one.
     */
    public Long rowId;

    public Double latitude; // 纬度

    public Double longitude; // 经度

    /**
     * getPoiListByQuery matches this with a contains-style LIKE pattern, so any part of the name
     * can find the row.
     */
    public String displayName; //名称

    /**
     * The manager's phone-filtered queries compare this by exact equality, so a row saved with a
     * differently written phone string is not returned.
     */
    public String phoneNum;  //手机号

    public String address;  //详细地址

    public String category;  //类别

    /**
     * Not treated as unique per row: deletePoiItem removes every row carrying the same poiId,
     * across all cities and address types.
     */
    public String poiId;   //poi id

    /**
     * 备注
     */
    public String tag;

    //请求的城市id
    public int requestCityId;
    //拼音
    public  String pinyin;
    //数据保存时间
    public Long saveTime;

    //选点类型
    public int addressType;
    public String remark;
    public String extra;

    /**
     * Arguments follow the field declaration order. requestCityId and addressType are primitives,
     * so unlike the boxed fields they cannot be null here.
     */
    public PoiDataBaseEntity(Long rowId, Double latitude, Double longitude,
            String displayName, String phoneNum, String address, String category,
            String poiId, String tag, int requestCityId, String pinyin,
            Long saveTime, int addressType, String remark, String extra) {
        this.rowId = rowId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.displayName = displayName;
        this.phoneNum = phoneNum;
        this.address = address;
        this.category = category;
        this.poiId = poiId;
        this.tag = tag;
        this.requestCityId = requestCityId;
        this.pinyin = pinyin;
        this.saveTime = saveTime;
        this.addressType = addressType;
        this.remark = remark;
        this.extra = extra;
    }

    /**
     * Leaves object fields null and requestCityId and addressType at 0, ready to be filled through
     * the setters.
     */
    public PoiDataBaseEntity() {
    }

    public void setPinyin (String pinyin) {
        this.pinyin = pinyin;
    }

    public void setPhoneNum(String phoneNum){
        this.phoneNum = phoneNum;
    }

    public void setSaveTime(Long saveTime){
        this.saveTime = saveTime;
    }

    public void setExtra(String extra){
        this.extra = extra;
    }

    public String getPoiId() {
        return this.poiId;
    }

    public String getTag() {
        return this.tag;
    }

    public int getAddressType() {
        return this.addressType;
    }

    public int getRequestCityId() {
        return this.requestCityId;
    }

    public String getRemark() {
        return this.remark;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public String getAddress() {
        return this.address;
    }

    public String getCategory() {
        return this.category;
    }

    public Long getRowId() {
        return this.rowId;
    }


    public Double getLatitude() {
        return this.latitude;
    }

    public Double getLongitude() {
        return this.longitude;
    }

    public String getPinyin (){
        return this.pinyin;
    }

    public String getPhoneNum(){
        return this.phoneNum;
    }

    public Long getSaveTime(){
        return this.saveTime;
    }

    public String getExtra(){
        return this.extra;
    }


    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setAddressType(int addressType) {
        this.addressType = addressType;
    }

    public void setRequestCityId(int requestCityId) {
        this.requestCityId = requestCityId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setRowId(Long rowId) {
        this.rowId = rowId;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }
}
