package com.didi.sdk.safety.onealarm.record;

import android.text.TextUtils;

import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.sdk.safety.onealarm.RecordInfo;

/**
 * Mutable static recording settings shared by the recorder context; the values stay at their
 * defaults until the init methods run.
 */
public class RecordConfig {

    // 录音接口默认地址
    public static String RECORD_LINK = "https://api.ride.example/gulfstream/csi/v1/service/voice/pSubmitVoiceEvidence";
    public static boolean SHOW_RECORD = false;
    // 是否需要进行录音提前授权
    public static boolean RECORD_AUTH = false;

    public static String TOKEN;
    public static int PRODUCT;
    public static String OID;
    public static String LANG;

    public static void initRecordInfo(RecordInfo recordInfo) {
        // An empty recordLink keeps the current link, but the show and auth flags are always
        // overwritten.
        if (!TextUtils.isEmpty(recordInfo.recordLink)) {
            RECORD_LINK = recordInfo.recordLink;
        }

        SHOW_RECORD = recordInfo.showRecord;
        RECORD_AUTH = recordInfo.recordAuth;
    }

    public static void initBusInfo(String token, int product, String oid, String language) {
        TOKEN = token;
        PRODUCT = product;
        OID = oid;
        LANG = language;
    }

    public static boolean isAllowRecord() {
        // Recording requires a link, the show flag, and a user who is logged in right now.
        return !TextUtils.isEmpty(RECORD_LINK) && SHOW_RECORD && OneLoginFacade.getStore().isLoginNow();
    }
}
