package com.didi.sdk.keyreport.unity;

import android.content.Context;

import com.didi.sdk.keyreport.R;
import com.didi.sdk.keyreport.verification.VerifyButton;

import java.util.ArrayList;
import java.util.List;

/**
 * A map verification question (a navigation mission: "is the road closed here?") and the driver's
 * answer: who asks, where and on which route, the dialog's title and buttons, and the result with
 * how long the dialog was up.
 */
public class VerificationEventParam {
    public String productId;
    public String accKey;
    public String appVersion;
    public String platform;
    public String appId;
    public String requesterType;
    public String token;
    public String lang;
    public String callerId;
    public String extendParam;
    public String apiName;
    public String op;
    public String userId;
    public int userType;
    public String phone;
    public String imei;
    public int mid;
    public int mType;
    public int result;
    public String route_id;
    public String order_id;
    public String logid;
    public int duration;
    public double userLocLat;
    public double userLocLng;
    public String mDialogTitilValue;
    public String mDialogTitileIconUrl;
    public boolean isNightMode;
    public List<VerifyButton> buttonList = new ArrayList<>();

    /** The left answer: the mission's first button, else "no" (value 2). */
    public VerifyButton getLeftButton(Context context) {
        if (buttonList.size() > 0) {
            return buttonList.get(0);
        }
        return new VerifyButton(context.getString(R.string.report_verify_no), null, 0, 2);
    }

    /** The right answer: the mission's second button, else "yes" (value 1). */
    public VerifyButton getRightButton(Context context) {
        if (buttonList.size() > 1) {
            return buttonList.get(1);
        }
        return new VerifyButton(context.getString(R.string.report_verify_yes), null, 0, 1);
    }

    @Override
    public String toString() {
        return "VerificationEventParam{mid=" + mid + ", mType=" + mType + ", result=" + result
                + ", route_id=" + route_id + ", order_id=" + order_id + ", userId=" + userId
                + ", duration=" + duration + ", buttons=" + buttonList.size() + "}";
    }
}
