package com.didichuxing.diface;

/**
 * One face check's request: who asks (bizCode, token, sessionId), what the server gets beside it
 * (userInfo, a3, lat, lng, data) and how the pages look (colorStyle, the guide's hint texts).
 */
public class DiFaceParam {
    public int bizCode;
    public String token;
    /** The face server's id of this check; every result of the check carries it back. */
    public String sessionId;
    public String userInfo;
    public String a3;
    public String lat;
    public String lng;
    /** A JSON text of extra values for the face server; optional. */
    public String data;
    public int colorStyle;
    public String guideHintText;
    public String subGuideHintText;
    /** Base URL of the face server; empty for the default. */
    public String host;
    public String cameraPermissionInstructions;
    /** The order, driver, phone model and network type the check is made for; sent with the guide request. */
    public String orderId;
    public String driverId;
    public String phoneModel;
    public String netType;

    public int getBizCode() {
        return bizCode;
    }

    public void setBizCode(int bizCode) {
        this.bizCode = bizCode;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }

    public String getA3() {
        return a3;
    }

    public void setA3(String a3) {
        this.a3 = a3;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getColorStyle() {
        return colorStyle;
    }

    public void setColorStyle(int colorStyle) {
        this.colorStyle = colorStyle;
    }

    public String getGuideHintText() {
        return guideHintText;
    }

    public void setGuideHintText(String guideHintText) {
        this.guideHintText = guideHintText;
    }

    public String getSubGuideHintText() {
        return subGuideHintText;
    }

    public void setSubGuideHintText(String subGuideHintText) {
        this.subGuideHintText = subGuideHintText;
    }

    public void setGuideHintTexts(String guideHintText, String subGuideHintText) {
        this.guideHintText = guideHintText;
        this.subGuideHintText = subGuideHintText;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getCameraPermissionInstructions() {
        return cameraPermissionInstructions;
    }

    public void setCameraPermissionInstructions(String cameraPermissionInstructions) {
        this.cameraPermissionInstructions = cameraPermissionInstructions;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }
}
