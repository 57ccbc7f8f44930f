/*
 * Gson model of the emergency-info answer. It holds errno and errmsg at the top level, and a
 * result with contacts, car and driver text, SMS and call targets, address, call-car and record
 * data. The result's methods turn raw fields into yes/no checks. Most text checks go through
 * isStringAvailble, so the literal string "null" counts as missing, just like null or empty.
 */
package com.didi.sdk.safety.onealarm;

import android.text.TextUtils;

import com.didi.sdk.safety.alarm.EmergencyContacter;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Arrays;

public class SafetyOneAlarmEmgInfoResponse implements Serializable {

    @Override
    public String toString() {
        // Prints the top-level fields and delegates to the result's own toString.
        return "SafetyOneAlarmEmgInfoResponse{" +
                "errno=" + errno +
                ", errmsg='" + errmsg + '\'' +
                ", result=" + result +
                '}';
    }

    public class SafetyOneAlarmEmgInfoResponseResult implements Serializable {

        /**
         * The JSON key is contacters; the annotation keeps that mapping, whatever the Java field
         * is called.
         */
        @SerializedName("contacters")
        public EmergencyContacter[] contactPeoples;

        /**
         * All five address fields must be non-empty; a complete address with an empty longitude
         * gives false. Unlike isStringAvailble, the text "null" passes here.
         */
        public boolean isAddressInfoOK() {
            if (addressInfo == null) {
                return false;
            }
            if (TextUtils.isEmpty(addressInfo.address)) {
                return false;
            }
            if (TextUtils.isEmpty(addressInfo.city)) {
                return false;
            }
            if (TextUtils.isEmpty(addressInfo.province)) {
                return false;
            }
            if (TextUtils.isEmpty(addressInfo.latitude)) {
                return false;
            }
            if (TextUtils.isEmpty(addressInfo.longitude)) {
                return false;
            }
            return true;
        }

        @SerializedName("alvilixDriverName")
        public String alvilixDriverName;
        @Override
        public String toString() {
            // Prints only some fields, and shows alarmPhoneList under the label callPoliceList.
            return "SafetyOneAlarmEmgInfoResponseResult{" +
                    "carLicense='" + carLicense + '\'' +
                    ", carColor='" + carColor + '\'' +
                    ", carType='" + carType + '\'' +
                    ", driverName='" + driverName + '\'' +
                    ", addrInfo='" + addrInfo + '\'' +
                    ", alarmSms='" + alarmSms + '\'' +
                    ", alarmPhone='" + alarmPhone + '\'' +
                    ", soundRecord=" + soundRecord +
                    ", callPolice='" + callPolice + '\'' +
                    ", callPoliceList=" + Arrays.toString(alarmPhoneList) +
                    '}';
        }

        @SerializedName("addrInfo")
        public String addrInfo;

        /**
         * With default Gson naming, this maps by its field name, callCarInfo; the same holds for
         * addressInfo and recordInfo.
         */
        public CallCarInfo callCarInfo;

        @SerializedName("carLicense")
        public String carLicense;
        @SerializedName("carColor")
        public String carColor;
        @SerializedName("carType")
        public String carType;
        @SerializedName("driverName")
        public String driverName;
        @SerializedName("driverInfo")
        public String driverInfo;
        @SerializedName("jobNum")
        public String jobNum;

        @SerializedName("alarmSms")
        public String alarmSms;
        @SerializedName("alarmSmsOptions")
        public SmsOption[] alarmSmsOptions;

        @SerializedName("alarmPhone")
        public String alarmPhone;

        @SerializedName("soundRecord")
        public boolean soundRecord;

        @SerializedName("callPolice")
        public String callPolice;

        @SerializedName("alarmPhoneList")
        public String[] alarmPhoneList;

        @SerializedName("alarmPageId")
        public int alarmPageId;

        public AddressInfo addressInfo;

        public RecordInfo recordInfo;

        public boolean isAvailble() {
            // True when either the address text or the driver text is usable; addrInfo "null" with
            // driverInfo "" gives false.
            return isStringAvailble(addrInfo) || isDriverAvailble();
        }

        public boolean isDriverAvailble() {
            return isStringAvailble(driverInfo);
        }

        /**
         * 短信报警：收信号码、日常短信内容和订单信息
         */
        @SerializedName("shortMsgTarget")
        public String shortMsgTarget;
        @SerializedName("dailyMsgContent")
        public String dailyMsgContent;
        @SerializedName("orderMsgContent")
        public String orderMsgContent;

        /**
         * The JSON key isGdPolice fills this field, which is read through isGdPolice().
         */
        @SerializedName("isGdPolice")
        public boolean gdPolice;

        /**
         * The order part of the SMS text: the order information when the server gave one, or
         * nothing, so that the daily text is sent alone.
         */
        public String isOrderMsgValid() {
            return isStringAvailble(orderMsgContent) ? orderMsgContent : "";
        }

        /**
         * Whether the place is served by the Guangdong police platform.
         */
        public boolean isGdPolice() {
            return gdPolice;
        }

        public boolean isSmsSupport(){
            // Needs both SMS text and at least one phone number, so an empty array gives false.
            // This check uses isEmpty only, so an alarmSms of "null" still counts.
            return !TextUtils.isEmpty(alarmSms) && alarmPhoneList != null && alarmPhoneList.length > 0;
        }

        public boolean isStringAvailble(String s) {
            // Rejects the literal text "null" as well as null and empty: "null" gives false, while
            // " " gives true.
            return !TextUtils.isEmpty(s) && !"null".equals(s);
        }

    }

    /**
     * The top-level fields sit after the nested class; Gson reads them by name, so their order has
     * no effect.
     */
    public int errno;
    public String errmsg;
    public SafetyOneAlarmEmgInfoResponseResult result;

}
