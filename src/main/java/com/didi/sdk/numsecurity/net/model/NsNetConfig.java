/*
 * Holds calling configuration values that Gson fills from JSON, where each @SerializedName string
 * is the JSON key and the Java field name is free to differ from it. Data goes one way: keys land
 * in private fields, and callers read or overwrite them through plain getters and setters that
 * neither check nor transform values. The int fields start with defaults that remain when a key is
 * missing, because the class has only the implicit no-argument constructor, which Gson uses and
 * which runs the field initializers. Every field is a String, int or long, so Java serialization
 * of an instance needs no extra handling.
 */
package com.didi.sdk.numsecurity.net.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 拨号配置数据
 *
 */
public class NsNetConfig implements Serializable {

    /**
     * 城市
     */
    @SerializedName("cityId")
    private String cityId;
    /**
     * 获取绑定状态次数
     */
    @SerializedName("checkStatuswaitTimes")
    private int checkStatuswaitTimes = 50;

    /**
     * The JSON key is plural, orderOverCallLimitTimes, while the field is singular. Only the
     * annotation string ties them, so renaming the field is harmless, but editing the key string
     * silently stops binding. A non-numeric JSON value here makes Gson throw instead of falling
     * back to 3600.
     */
    @SerializedName("orderOverCallLimitTimes")
    private int orderOverCallLimitTime = 3600;
    /**
     * From here on, JSON keys say Note where fields say Tip. waitDriverNote1 and 2 fill
     * waitDriverTip1 and 2, and tripNote and mobileNameNote fill tripTip and mobileNameTip, so
     * match payloads by the key string, not the getter name.
     */
    @SerializedName("waitDriverNote1")
    private String waitDriverTip1;
    @SerializedName("waitDriverNote2")
    private String waitDriverTip2;
    /**
     * The key driverTeachNote fills a field named driverCallBackTip, so nothing in the Java name
     * points to its key. driverTeachNote2 and driverCallBackTip2 further down repeat the same
     * pairing.
     */
    @SerializedName("driverTeachNote")
    private String driverCallBackTip;
    @SerializedName("tripNote")
    private String tripTip;
    @SerializedName("mobileNameNote")
    private String mobileNameTip;
    /**
     * 是否支持隐私号
     */
    @SerializedName("isSupportMP")
    private int isSupportNs = 0;
    /**
     * Defaults to 3 when the key is absent. The setter stores any int, zero and negatives
     * included, since nothing in this class bounds it.
     */
    @SerializedName("userGuideShowNo")
    private int userGuideShowNo = 3;
    /**
     * Kept as a plain String with no parsing or URL check on read or set, so a malformed value
     * reaches callers unchanged.
     */
    @SerializedName("mobileBillUrl")
    private String mobileBillUrl;
    @SerializedName("iosCompany")
    private String iosCompany;
    /**
     * This key carries no numeral while the field ends in 1, unlike waitDriverNote1, which keeps
     * it. JSON sending waitCallBackNote1 would not bind, and waitCallBackTip1 would stay null,
     * while waitCallBackNote2 and 3 do keep their numerals.
     */
    @SerializedName("waitCallBackNote")
    private String waitCallBackTip1;
    @SerializedName("waitCallBackNote2")
    private String waitCallBackTip2;
    @SerializedName("waitCallBackNote3")
    private String waitCallBackTip3;

    /**
     * Declared apart from tips 1 and 2 and after the callback tips. Gson binds by annotation, not
     * by declaration order, so moving fields changes nothing in parsing.
     */
    @SerializedName("waitDriverNote3")
    private String waitDriverTip3;

    @SerializedName("driverTeachNote2")
    private String driverCallBackTip2;

    /**
     * Filled from waitDriverNote4. Of the four wait-driver tips, toString prints only the first
     * two, so tips 3 and 4 never show in its output.
     */
    @SerializedName("waitDriverNote4")
    private String waitDriverTip4;
    /**
     * A primitive long, so a missing uid key leaves 0 rather than null, and callers cannot tell an
     * absent value from an explicit 0. toString does not print it.
     */
    @SerializedName("uid")
    private long uid;

    /**
     * The taxi, fastCar, alvilix and shunfeng notes each come in passenger and driver groups
     * numbered by suffix. Alvilix has only suffixes 4 to 6 here, while the others have 1 to 6.
     */
    @SerializedName("taxiPassengerNote1")
    private String taxiPassengerNote1;

    /**
     * Passenger and driver notes with the same suffix are separate keys and fields. Filling
     * taxiPassengerNote2 leaves taxiDriverNote2 null unless the JSON carries that key too.
     */
    @SerializedName("taxiPassengerNote2")
    private String taxiPassengerNote2;

    @SerializedName("taxiPassengerNote3")
    private String taxiPassengerNote3;

    @SerializedName("taxiDriverNote1")
    private String taxiDriverNote1;

    @SerializedName("taxiDriverNote2")
    private String taxiDriverNote2;

    @SerializedName("taxiDriverNote3")
    private String taxiDriverNote3;

    /**
     * fastCar notes 1 to 3 mirror the taxi block key for key. Here the key and field names match
     * exactly, unlike the Note-to-Tip fields above.
     */
    @SerializedName("fastCarPassengerNote1")
    private String fastCarPassengerNote1;

    @SerializedName("fastCarPassengerNote2")
    private String fastCarPassengerNote2;

    @SerializedName("fastCarPassengerNote3")
    private String fastCarPassengerNote3;

    @SerializedName("fastCarDriverNote1")
    private String fastCarDriverNote1;

    @SerializedName("fastCarDriverNote2")
    private String fastCarDriverNote2;

    @SerializedName("fastCarDriverNote3")
    private String fastCarDriverNote3;

    /**
     * callAuthNote1, 2 and 3 fill callAuthTitle, callAuthContent and callMicAuthContent. The
     * numeral in each key is the only link, so swapping two annotation strings would swap the
     * texts without any compile error.
     */
    @SerializedName("callAuthNote1")
    private String callAuthTitle;

    @SerializedName("callAuthNote2")
    private String callAuthContent;

    @SerializedName("callAuthNote3")
    private String callMicAuthContent;

    /**
     * None of the alvilix, shunfeng or suffix 4 to 6 notes appear in toString, so they are
     * invisible in logged output even when set.
     */
    @SerializedName("daijiaPassengerNote4")
    private String alvilixPassengerNote4;

    /**
     * Every key in this group starts with daijia while its field starts with alvilix, so JSON and
     * Java names share only the PassengerNote or DriverNote part and the suffix.
     */
    @SerializedName("daijiaPassengerNote5")
    private String alvilixPassengerNote5;

    @SerializedName("daijiaPassengerNote6")
    private String alvilixPassengerNote6;

    @SerializedName("daijiaDriverNote4")
    private String alvilixDriverNote4;

    @SerializedName("daijiaDriverNote5")
    private String alvilixDriverNote5;

    @SerializedName("daijiaDriverNote6")
    private String alvilixDriverNote6;

    /**
     * Shunfeng keys and fields match exactly, unlike the daijia group just above.
     */
    @SerializedName("shunfengPassengerNote1")
    private String shunfengPassengerNote1;

    @SerializedName("shunfengPassengerNote2")
    private String shunfengPassengerNote2;

    @SerializedName("shunfengPassengerNote3")
    private String shunfengPassengerNote3;

    @SerializedName("shunfengDriverNote1")
    private String shunfengDriverNote1;

    @SerializedName("shunfengDriverNote2")
    private String shunfengDriverNote2;

    @SerializedName("shunfengDriverNote3")
    private String shunfengDriverNote3;

    /**
     * Suffix 4 to 6 notes for fastCar, taxi and shunfeng sit here, apart from their suffix 1 to 3
     * siblings. Each is its own key and stays null when the JSON lacks it.
     */
    @SerializedName("fastCarPassengerNote4")
    private String fastCarPassengerNote4;

    @SerializedName("fastCarPassengerNote5")
    private String fastCarPassengerNote5;

    @SerializedName("fastCarPassengerNote6")
    private String fastCarPassengerNote6;

    @SerializedName("fastCarDriverNote4")
    private String fastCarDriverNote4;

    @SerializedName("fastCarDriverNote5")
    private String fastCarDriverNote5;

    @SerializedName("fastCarDriverNote6")
    private String fastCarDriverNote6;

    @SerializedName("taxiPassengerNote4")
    private String taxiPassengerNote4;

    @SerializedName("taxiPassengerNote5")
    private String taxiPassengerNote5;

    @SerializedName("taxiPassengerNote6")
    private String taxiPassengerNote6;

    @SerializedName("taxiDriverNote4")
    private String taxiDriverNote4;

    @SerializedName("taxiDriverNote5")
    private String taxiDriverNote5;

    @SerializedName("taxiDriverNote6")
    private String taxiDriverNote6;

    @SerializedName("shunfengPassengerNote4")
    private String shunfengPassengerNote4;

    @SerializedName("shunfengPassengerNote5")
    private String shunfengPassengerNote5;

    @SerializedName("shunfengPassengerNote6")
    private String shunfengPassengerNote6;

    @SerializedName("shunfengDriverNote4")
    private String shunfengDriverNote4;

    @SerializedName("shunfengDriverNote5")
    private String shunfengDriverNote5;

    @SerializedName("shunfengDriverNote6")
    private String shunfengDriverNote6;

    /**
     * This getter, and every other accessor below, returns the stored field and assigns the
     * argument as given, null included, with no validation or conversion.
     */
    public String getTaxiPassengerNote1() {
        return taxiPassengerNote1;
    }

    public void setTaxiPassengerNote1(String taxiPassengerNote1) {
        this.taxiPassengerNote1 = taxiPassengerNote1;
    }

    public String getTaxiPassengerNote2() {
        return taxiPassengerNote2;
    }

    public void setTaxiPassengerNote2(String taxiPassengerNote2) {
        this.taxiPassengerNote2 = taxiPassengerNote2;
    }

    public String getTaxiPassengerNote3() {
        return taxiPassengerNote3;
    }

    public void setTaxiPassengerNote3(String taxiPassengerNote3) {
        this.taxiPassengerNote3 = taxiPassengerNote3;
    }

    public String getTaxiDriverNote1() {
        return taxiDriverNote1;
    }

    public void setTaxiDriverNote1(String taxiDriverNote1) {
        this.taxiDriverNote1 = taxiDriverNote1;
    }

    public String getTaxiDriverNote2() {
        return taxiDriverNote2;
    }

    public void setTaxiDriverNote2(String taxiDriverNote2) {
        this.taxiDriverNote2 = taxiDriverNote2;
    }

    public String getTaxiDriverNote3() {
        return taxiDriverNote3;
    }

    public void setTaxiDriverNote3(String taxiDriverNote3) {
        this.taxiDriverNote3 = taxiDriverNote3;
    }

    /**
     * The fastCar and taxi accessors mirror each other field for field. No getter falls back to
     * another product's or suffix's note when its own field is null.
     */
    public String getFastCarPassengerNote1() {
        return fastCarPassengerNote1;
    }

    public void setFastCarPassengerNote1(String fastCarPassengerNote1) {
        this.fastCarPassengerNote1 = fastCarPassengerNote1;
    }

    public String getFastCarPassengerNote2() {
        return fastCarPassengerNote2;
    }

    public void setFastCarPassengerNote2(String fastCarPassengerNote2) {
        this.fastCarPassengerNote2 = fastCarPassengerNote2;
    }

    public String getFastCarPassengerNote3() {
        return fastCarPassengerNote3;
    }

    public void setFastCarPassengerNote3(String fastCarPassengerNote3) {
        this.fastCarPassengerNote3 = fastCarPassengerNote3;
    }

    public String getFastCarDriverNote1() {
        return fastCarDriverNote1;
    }

    public void setFastCarDriverNote1(String fastCarDriverNote1) {
        this.fastCarDriverNote1 = fastCarDriverNote1;
    }

    public String getFastCarDriverNote2() {
        return fastCarDriverNote2;
    }

    public void setFastCarDriverNote2(String fastCarDriverNote2) {
        this.fastCarDriverNote2 = fastCarDriverNote2;
    }

    public String getFastCarDriverNote3() {
        return fastCarDriverNote3;
    }

    public void setFastCarDriverNote3(String fastCarDriverNote3) {
        this.fastCarDriverNote3 = fastCarDriverNote3;
    }

    /**
     * Returns whatever cityId the JSON or a setter supplied; the class never derives or checks it.
     */
    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    /**
     * Returns 50 on a fresh instance or after parsing JSON without checkStatuswaitTimes. A value
     * set later replaces it with no bounds check.
     */
    public int getCheckStatuswaitTimes() {
        return checkStatuswaitTimes;
    }

    public void setCheckStatuswaitTimes(int checkStatuswaitTimes) {
        this.checkStatuswaitTimes = checkStatuswaitTimes;
    }

    public int getOrderOverCallLimitTime() {
        return orderOverCallLimitTime;
    }

    public void setOrderOverCallLimitTime(int orderOverCallLimitTime) {
        this.orderOverCallLimitTime = orderOverCallLimitTime;
    }

    public String getWaitDriverTip1() {
        return waitDriverTip1;
    }

    public void setWaitDriverTip1(String waitDriverTip1) {
        this.waitDriverTip1 = waitDriverTip1;
    }

    public String getWaitDriverTip2() {
        return waitDriverTip2;
    }

    public void setWaitDriverTip2(String waitDriverTip2) {
        this.waitDriverTip2 = waitDriverTip2;
    }

    public String getWaitDriverTip3() {
        return waitDriverTip3;
    }

    public void setWaitDriverTip3(String waitDriverTip3) {
        this.waitDriverTip3 = waitDriverTip3;
    }

    public String getDriverCallBackTip() {
        return driverCallBackTip;
    }

    public void setDriverCallBackTip(String driverCallBackTip) {
        this.driverCallBackTip = driverCallBackTip;
    }

    public String getTripTip() {
        return tripTip;
    }

    public void setTripTip(String tripTip) {
        this.tripTip = tripTip;
    }

    public String getMobileNameTip() {
        return mobileNameTip;
    }

    public void setMobileNameTip(String mobileNameTip) {
        this.mobileNameTip = mobileNameTip;
    }

    /**
     * Named like a boolean test but returns the raw int, 0 by default. Callers must compare the
     * number themselves, as no method here turns it into true or false.
     */
    public int isSupportNs() {
        return isSupportNs;
    }

    /**
     * Gson reads and writes the field directly, so these method names play no part in which JSON
     * key, isSupportMP, ends up here.
     */
    public void setIsSupportNs(int isSupportNs) {
        this.isSupportNs = isSupportNs;
    }

    public int getUserGuideShowNo() {
        return userGuideShowNo;
    }

    public void setUserGuideShowNo(int userGuideShowNo) {
        this.userGuideShowNo = userGuideShowNo;
    }

    public String getMobileBillUrl() {
        return mobileBillUrl;
    }

    public void setMobileBillUrl(String mobileBillUrl) {
        this.mobileBillUrl = mobileBillUrl;
    }

    public String getIosCompany() {
        return iosCompany;
    }

    public void setIosCompany(String iosCompany) {
        this.iosCompany = iosCompany;
    }

    public String getWaitCallBackTip1() {
        return waitCallBackTip1;
    }

    public void setWaitCallBackTip1(String waitCallBackTip1) {
        this.waitCallBackTip1 = waitCallBackTip1;
    }

    public String getWaitCallBackTip2() {
        return waitCallBackTip2;
    }

    public void setWaitCallBackTip2(String waitCallBackTip2) {
        this.waitCallBackTip2 = waitCallBackTip2;
    }

    public String getWaitCallBackTip3() {
        return waitCallBackTip3;
    }

    public void setWaitCallBackTip3(String waitCallBackTip3) {
        this.waitCallBackTip3 = waitCallBackTip3;
    }

    /**
     * The accessSign field is declared further down. Java lets methods use a field declared later
     * in the class, so these accessors work regardless of field position.
     */
    public String getAccessSign() {
        return accessSign;
    }

    public void setAccessSign(String accessSign) {
        this.accessSign = accessSign;
    }

    public String getNsType() {
        return nsType;
    }

    public void setNsType(String nsType) {
        this.nsType = nsType;
    }

    public String getStatusUrl() {
        return statusUrl;
    }

    public void setStatusUrl(String statusUrl) {
        this.statusUrl = statusUrl;
    }

    public String getHangupUrl() {
        return hangupUrl;
    }

    public void setHangupUrl(String hangupUrl) {
        this.hangupUrl = hangupUrl;
    }

    public String getRecordUrl() {
        return recordUrl;
    }

    public void setRecordUrl(String recordUrl) {
        this.recordUrl = recordUrl;
    }

    /**
     * 隐私号拨号返回accessSign
     */
    @SerializedName("accessSign")
    private String accessSign;

    /**
     * The key mpType fills nsType, the same MP-to-Ns rename seen with isSupportMP and isSupportNs;
     * the value stays a String.
     */
    @SerializedName("mpType")
    private String nsType;

    /**
     * 获取订单状态的URL
     */
    @SerializedName("statusUrl")
    private String statusUrl;

    /**
     * 拨号挂断的url
     */
    @SerializedName("hangupUrl")
    private String hangupUrl;

    /**
     * 录音数据的URL
     */
    @SerializedName("recordUrl")
    private String recordUrl;

    /**
     * Holds the driverTeachNote2 text. Unlike driverCallBackTip, it is left out of toString, so it
     * never shows in that output.
     */
    public String getDriverCallBackTip2() {
        return driverCallBackTip2;
    }

    public void setDriverCallBackTip2(String driverCallBackTip2) {
        this.driverCallBackTip2 = driverCallBackTip2;
    }

    public String getWaitDriverTip4() {
        return waitDriverTip4;
    }

    public void setWaitDriverTip4(String waitDriverTip4) {
        this.waitDriverTip4 = waitDriverTip4;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getDriverTip() {
        return driverTip;
    }

    public void setDriverTip(String driverTip) {
        this.driverTip = driverTip;
    }

    /**
     * Filled from the key driverZhiboZTeachNote, which shares no word with driverTip, so search by
     * that key string when tracing payloads.
     */
    @SerializedName("driverZhiboZTeachNote")
    private String driverTip;

    public String getCallAuthTitle() {
        return callAuthTitle;
    }

    public void setCallAuthTitle(String callAuthTitle) {
        this.callAuthTitle = callAuthTitle;
    }

    public String getCallAuthContent() {
        return callAuthContent;
    }

    public void setCallAuthContent(String callAuthContent) {
        this.callAuthContent = callAuthContent;
    }

    public String getCallMicAuthContent() {
        return callMicAuthContent;
    }

    public void setCallMicAuthContent(String callMicAuthContent) {
        this.callMicAuthContent = callMicAuthContent;
    }

    /**
     * These return only the daijia-keyed fields. A null stays null, as no getter substitutes the
     * taxi, fastCar or shunfeng note with the same suffix.
     */
    public String getAlvilixPassengerNote4() {
        return alvilixPassengerNote4;
    }

    public void setAlvilixPassengerNote4(String alvilixPassengerNote4) {
        this.alvilixPassengerNote4 = alvilixPassengerNote4;
    }

    public String getAlvilixPassengerNote5() {
        return alvilixPassengerNote5;
    }

    public void setAlvilixPassengerNote5(String alvilixPassengerNote5) {
        this.alvilixPassengerNote5 = alvilixPassengerNote5;
    }

    public String getAlvilixPassengerNote6() {
        return alvilixPassengerNote6;
    }

    public void setAlvilixPassengerNote6(String alvilixPassengerNote6) {
        this.alvilixPassengerNote6 = alvilixPassengerNote6;
    }

    public String getAlvilixDriverNote4() {
        return alvilixDriverNote4;
    }

    public void setAlvilixDriverNote4(String alvilixDriverNote4) {
        this.alvilixDriverNote4 = alvilixDriverNote4;
    }

    public String getAlvilixDriverNote5() {
        return alvilixDriverNote5;
    }

    public void setAlvilixDriverNote5(String alvilixDriverNote5) {
        this.alvilixDriverNote5 = alvilixDriverNote5;
    }

    public String getAlvilixDriverNote6() {
        return alvilixDriverNote6;
    }

    public void setAlvilixDriverNote6(String alvilixDriverNote6) {
        this.alvilixDriverNote6 = alvilixDriverNote6;
    }

    /**
     * Shunfeng suffix 1 to 3 accessors. Their suffix 4 to 6 partners are further down under
     * separate getters, and neither set reads the other.
     */
    public String getShunfengPassengerNote1() {
        return shunfengPassengerNote1;
    }

    public void setShunfengPassengerNote1(String shunfengPassengerNote1) {
        this.shunfengPassengerNote1 = shunfengPassengerNote1;
    }

    public String getShunfengPassengerNote2() {
        return shunfengPassengerNote2;
    }

    public void setShunfengPassengerNote2(String shunfengPassengerNote2) {
        this.shunfengPassengerNote2 = shunfengPassengerNote2;
    }

    public String getShunfengPassengerNote3() {
        return shunfengPassengerNote3;
    }

    public void setShunfengPassengerNote3(String shunfengPassengerNote3) {
        this.shunfengPassengerNote3 = shunfengPassengerNote3;
    }

    public String getShunfengDriverNote1() {
        return shunfengDriverNote1;
    }

    public void setShunfengDriverNote1(String shunfengDriverNote1) {
        this.shunfengDriverNote1 = shunfengDriverNote1;
    }

    public String getShunfengDriverNote2() {
        return shunfengDriverNote2;
    }

    public void setShunfengDriverNote2(String shunfengDriverNote2) {
        this.shunfengDriverNote2 = shunfengDriverNote2;
    }

    public String getShunfengDriverNote3() {
        return shunfengDriverNote3;
    }

    public void setShunfengDriverNote3(String shunfengDriverNote3) {
        this.shunfengDriverNote3 = shunfengDriverNote3;
    }

    public String getFastCarPassengerNote4() {
        return fastCarPassengerNote4;
    }

    public void setFastCarPassengerNote4(String fastCarPassengerNote4) {
        this.fastCarPassengerNote4 = fastCarPassengerNote4;
    }

    public String getFastCarPassengerNote5() {
        return fastCarPassengerNote5;
    }

    public void setFastCarPassengerNote5(String fastCarPassengerNote5) {
        this.fastCarPassengerNote5 = fastCarPassengerNote5;
    }

    public String getFastCarPassengerNote6() {
        return fastCarPassengerNote6;
    }

    public void setFastCarPassengerNote6(String fastCarPassengerNote6) {
        this.fastCarPassengerNote6 = fastCarPassengerNote6;
    }

    public String getFastCarDriverNote4() {
        return fastCarDriverNote4;
    }

    public void setFastCarDriverNote4(String fastCarDriverNote4) {
        this.fastCarDriverNote4 = fastCarDriverNote4;
    }

    public String getFastCarDriverNote5() {
        return fastCarDriverNote5;
    }

    public void setFastCarDriverNote5(String fastCarDriverNote5) {
        this.fastCarDriverNote5 = fastCarDriverNote5;
    }

    public String getFastCarDriverNote6() {
        return fastCarDriverNote6;
    }

    public void setFastCarDriverNote6(String fastCarDriverNote6) {
        this.fastCarDriverNote6 = fastCarDriverNote6;
    }

    /**
     * Taxi suffix 4 to 6 accessors follow the same plain pattern; setting one never touches any
     * other field.
     */
    public String getTaxiPassengerNote4() {
        return taxiPassengerNote4;
    }

    public void setTaxiPassengerNote4(String taxiPassengerNote4) {
        this.taxiPassengerNote4 = taxiPassengerNote4;
    }

    public String getTaxiPassengerNote5() {
        return taxiPassengerNote5;
    }

    public void setTaxiPassengerNote5(String taxiPassengerNote5) {
        this.taxiPassengerNote5 = taxiPassengerNote5;
    }

    public String getTaxiPassengerNote6() {
        return taxiPassengerNote6;
    }

    public void setTaxiPassengerNote6(String taxiPassengerNote6) {
        this.taxiPassengerNote6 = taxiPassengerNote6;
    }

    public String getTaxiDriverNote4() {
        return taxiDriverNote4;
    }

    public void setTaxiDriverNote4(String taxiDriverNote4) {
        this.taxiDriverNote4 = taxiDriverNote4;
    }

    public String getTaxiDriverNote5() {
        return taxiDriverNote5;
    }

    public void setTaxiDriverNote5(String taxiDriverNote5) {
        this.taxiDriverNote5 = taxiDriverNote5;
    }

    public String getTaxiDriverNote6() {
        return taxiDriverNote6;
    }

    public void setTaxiDriverNote6(String taxiDriverNote6) {
        this.taxiDriverNote6 = taxiDriverNote6;
    }

    public String getShunfengPassengerNote4() {
        return shunfengPassengerNote4;
    }

    public void setShunfengPassengerNote4(String shunfengPassengerNote4) {
        this.shunfengPassengerNote4 = shunfengPassengerNote4;
    }

    public String getShunfengPassengerNote5() {
        return shunfengPassengerNote5;
    }

    public void setShunfengPassengerNote5(String shunfengPassengerNote5) {
        this.shunfengPassengerNote5 = shunfengPassengerNote5;
    }

    public String getShunfengPassengerNote6() {
        return shunfengPassengerNote6;
    }

    public void setShunfengPassengerNote6(String shunfengPassengerNote6) {
        this.shunfengPassengerNote6 = shunfengPassengerNote6;
    }

    public String getShunfengDriverNote4() {
        return shunfengDriverNote4;
    }

    public void setShunfengDriverNote4(String shunfengDriverNote4) {
        this.shunfengDriverNote4 = shunfengDriverNote4;
    }

    public String getShunfengDriverNote5() {
        return shunfengDriverNote5;
    }

    public void setShunfengDriverNote5(String shunfengDriverNote5) {
        this.shunfengDriverNote5 = shunfengDriverNote5;
    }

    public String getShunfengDriverNote6() {
        return shunfengDriverNote6;
    }

    public void setShunfengDriverNote6(String shunfengDriverNote6) {
        this.shunfengDriverNote6 = shunfengDriverNote6;
    }

    /**
     * Output is labelled NsConfigResponse rather than the class name, and each String is wrapped
     * in single quotes, so a null field prints as 'null' and looks the same as the four-letter
     * text null. The taxi and fastCar notes with suffixes 1 to 3 are also left out, as is
     * userGuideShowNo.
     */
    @Override
    public String toString() {
        return "NsConfigResponse{" +
                "cityId='" + cityId + '\'' +
                ", checkStatuswaitTimes=" + checkStatuswaitTimes +
                ", orderOverCallLimitTime=" + orderOverCallLimitTime +
                ", waitDriverTip1='" + waitDriverTip1 + '\'' +
                ", waitDriverTip2='" + waitDriverTip2 + '\'' +
                ", driverCallBackTip='" + driverCallBackTip + '\'' +
                ", tripTip='" + tripTip + '\'' +
                ", mobileNameTip='" + mobileNameTip + '\'' +
                ", isSupportNs=" + isSupportNs +
                ", mobileBillUrl='" + mobileBillUrl + '\'' +
                ", iosCompany='" + iosCompany + '\'' +
                ", waitCallBackTip1='" + waitCallBackTip1 + '\'' +
                ", waitCallBackTip2='" + waitCallBackTip2 + '\'' +
                ", waitCallBackTip3='" + waitCallBackTip3 + '\'' +
                ", accessSign='" + accessSign + '\'' +
                ", nsType='" + nsType + '\'' +
                ", statusUrl='" + statusUrl + '\'' +
                ", hangupUrl='" + hangupUrl + '\'' +
                ", recordUrl='" + recordUrl + '\'' +
                ", driverTip='" + driverTip + '\'' +
                ", callAuthTitle='" + callAuthTitle + '\'' +
                ", callAuthContent='" + callAuthContent + '\'' +
                ", callMicAuthContent='" + callMicAuthContent + '\'' +
                '}';
    }
}
