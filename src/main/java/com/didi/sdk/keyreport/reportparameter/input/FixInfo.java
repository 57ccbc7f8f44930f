package com.didi.sdk.keyreport.reportparameter.input;

import com.didi.sdk.keyreport.KeyReportDialogCallBack;

/**
 * What stays the same for every report of one user session: who reports (user, phone, type, the
 * requester), from which app and product, with which token; built with Builder. The page's
 * display state (night mode, light navigation), its place and the dialog's listener are set
 * afterwards. The Apollo key and sub user type are not set by any builder, so they stay null.
 */
public class FixInfo implements java.io.Serializable {

    private final String appver;
    private final String imei;
    private final String productid;
    private final String accKey;
    private final String token;
    private final String usertype;
    private final String requesterType;
    private final String nickname;
    private final String phonenum;
    private final String userid;
    private final String forcecityid;
    private final String cityCode;
    private final String queryText;
    private final String pageType;
    private String sdkver;
    private String locationx;
    private String locationy;
    private String apolloKey;
    private String subUserType;
    private boolean nightMode;
    private boolean lightNavi;
    private transient KeyReportDialogCallBack reportdialogListener;

    public FixInfo(Builder builder) {
        appver = builder.appver;
        imei = builder.imei;
        productid = builder.productid;
        accKey = builder.accKey;
        token = builder.token;
        usertype = builder.usertype;
        requesterType = builder.requesterType;
        nickname = builder.nickname;
        phonenum = builder.phonenum;
        userid = builder.userid;
        forcecityid = builder.forcecityid;
        cityCode = builder.cityCode;
        queryText = builder.queryText;
        pageType = builder.pageType;
        sdkver = builder.sdkver;
        locationx = builder.locationx;
        locationy = builder.locationy;
    }

    public String getAppver() {
        return appver;
    }

    public String getImei() {
        return imei;
    }

    public String getProductid() {
        return productid;
    }

    public String getAccKey() {
        return accKey;
    }

    public String getToken() {
        return token;
    }

    public String getUsertype() {
        return usertype;
    }

    public String getRequesterType() {
        return requesterType;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhonenum() {
        return phonenum;
    }

    public String getUserid() {
        return userid;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getQueryText() {
        return queryText;
    }

    public String getPageType() {
        return pageType;
    }

    public String getSdkver() {
        return sdkver;
    }

    public void setSdkver(String sdkver) {
        this.sdkver = sdkver;
    }

    public String getLocationx() {
        return locationx;
    }

    public void setLocationx(String locationx) {
        this.locationx = locationx;
    }

    public String getLocationy() {
        return locationy;
    }

    public void setLocationy(String locationy) {
        this.locationy = locationy;
    }

    public String getApolloKey() {
        return apolloKey;
    }

    public String getSubUserType() {
        return subUserType;
    }

    public boolean isNightMode() {
        return nightMode;
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
    }

    public void setLightNavi(boolean lightNavi) {
        this.lightNavi = lightNavi;
    }

    public KeyReportDialogCallBack getReportdialogListener() {
        return reportdialogListener;
    }

    public void setReportdialogListener(KeyReportDialogCallBack reportdialogListener) {
        this.reportdialogListener = reportdialogListener;
    }

    @Override
    public String toString() {
        return "FixInfo{appver=" + appver + ", sdkver=" + sdkver + ", productid=" + productid
                + ", accKey=" + accKey + ", usertype=" + usertype + ", requesterType=" + requesterType
                + ", userid=" + userid + ", forcecityid=" + forcecityid + ", cityCode=" + cityCode
                + ", pageType=" + pageType + ", nightMode=" + nightMode + ", lightNavi=" + lightNavi + "}";
    }

    public static class Builder {
        private String appver;
        private String imei;
        private String productid;
        private String accKey;
        private String token;
        private String usertype;
        private String requesterType;
        private String nickname;
        private String phonenum;
        private String userid;
        private String forcecityid;
        private String cityCode;
        private String queryText;
        private String pageType;
        private String sdkver;
        private String locationx;
        private String locationy;

        public Builder appver(String appver) {
            this.appver = appver;
            return this;
        }

        public Builder imei(String imei) {
            this.imei = imei;
            return this;
        }

        public Builder productid(String productid) {
            this.productid = productid;
            return this;
        }

        public Builder accKey(String accKey) {
            this.accKey = accKey;
            return this;
        }

        public Builder token(String token) {
            this.token = token;
            return this;
        }

        public Builder usertype(String usertype) {
            this.usertype = usertype;
            return this;
        }

        public Builder requesterType(String requesterType) {
            this.requesterType = requesterType;
            return this;
        }

        public Builder nickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        public Builder phonenum(String phonenum) {
            this.phonenum = phonenum;
            return this;
        }

        public Builder userid(String userid) {
            this.userid = userid;
            return this;
        }

        public Builder forcecityid(String forcecityid) {
            this.forcecityid = forcecityid;
            return this;
        }

        public Builder cityCode(String cityCode) {
            this.cityCode = cityCode;
            return this;
        }

        public Builder queryText(String queryText) {
            this.queryText = queryText;
            return this;
        }

        public Builder pageType(String pageType) {
            this.pageType = pageType;
            return this;
        }

        public Builder sdkver(String sdkver) {
            this.sdkver = sdkver;
            return this;
        }

        public Builder locationx(String locationx) {
            this.locationx = locationx;
            return this;
        }

        public Builder locationy(String locationy) {
            this.locationy = locationy;
            return this;
        }

        public FixInfo build() {
            return new FixInfo(this);
        }
    }
}
