/*
 * Wraps the card gateway SDK behind a lazily created shared instance. init must run with a
 * merchant ID before updateCard is used. updateCard checks the parameters, sends card number,
 * security code and expiry to the gateway session, and reports through MpgsUpdateCallback.
 * start3DSecure hands a redirect URL to Gateway, with CreditCardMpgs3DActivity as the target.
 */
package com.didi.payment.creditcard.china.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.didi.payment.creditcard.china.view.activity.CreditCardMpgs3DActivity;
import com.didi.payment.mpgs.Gateway;
import com.didi.payment.mpgs.GatewayCallback;
import com.didi.payment.mpgs.GatewayMap;
import com.sylatix.gateway.android.sdk.GatewayAPI;
import com.sylatix.gateway.android.sdk.GatewayRegion;
import com.sylatix.gateway.android.sdk.GatewaySDKJava;
import com.sylatix.gateway.android.sdk.Session;

public class MpgsManager {

    public static final boolean IS_DEBUG = false;

    public String merchantId;
    public long lastUpdateTime = 0L;

    public static MpgsManager instance;

    public static MpgsManager getInstance() {
        if (instance == null) {
            instance = new MpgsManager();
        }

        return instance;
    }

    public void init(Application application, String merchantId) {
        if (!TextUtils.isEmpty(merchantId)) {
            GatewayRegion gatewayRegion = GatewayRegion.CHINA;

            GatewaySDKJava.initialize(application, merchantId,
                    "examplepay", "https://www.examplepay.example", gatewayRegion);
            GatewayAPI.initialize(gatewayRegion);
        }
    }

    public void updateCard(MpgsUpdateParam param, final MpgsUpdateCallback callback) {
        final long current = System.currentTimeMillis();
        // A call within 1500 ms of lastUpdateTime returns at once, and the callback is never
        // called.
        if (current - lastUpdateTime < 1500) {
            return;
        }

        // onError passes the throwable's message, or "" when the throwable is null. getMessage
        // itself may still return null.
        GatewayCallback updateCallback = new GatewayCallback() {
            @Override
            public void onSuccess(GatewayMap response) {
                // session updated
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (callback != null) {
                    String message = "";
                    if (throwable != null) {
                        message = throwable.getMessage();
                    }
                    callback.onFailure(message);
                }
            }
        };

        // Missing required fields are reported as a failure with an empty message, and nothing is
        // sent to the gateway.
        if (!validUpdateParam(param)) {
            if (callback != null) {
                callback.onFailure("");
            }
            return;
        }

        GatewayMap request = new GatewayMap()
                .setValue("sourceOfFunds.provided.card.number", param.cardNumber)
                .setValue("sourceOfFunds.provided.card.securityCode", param.securityCode)
                // MM/YY split into month and year
                .setValue("sourceOfFunds.provided.card.expiry.month", param.getExpiryMonth())
                .setValue("sourceOfFunds.provided.card.expiry.year", param.getExpiryYear());

        String orderId = param.orderId == null ? "" : param.orderId;
        // A null order ID is sent as "".
        Session session = new Session(param.sessionId, "1.23", "USD", param.merchantId, orderId);

        GatewayAPI.updateSession(session, request, updateCallback);

    }

    public void start3DSecure(Activity activity, String redirectUrl, String title) {
        Intent intent = new Intent();
        intent.setClass(activity, CreditCardMpgs3DActivity.class);

        Gateway.start3DSecureActivity(activity, redirectUrl, title, intent);
    }

    /**
     * merchantId, sessionId, cardNumber, expiry and securityCode must all be non-empty, while
     * orderId may be missing. The expiry format is not checked here.
     */
    private boolean validUpdateParam(MpgsUpdateParam param) {
        boolean isValid = true;
        if (param == null) {
            isValid = false;
        } else if (TextUtils.isEmpty(param.merchantId)) {
            isValid = false;
        } else if (TextUtils.isEmpty(param.sessionId)) {
            isValid = false;
        } else if (TextUtils.isEmpty(param.cardNumber)) {
            isValid = false;
        } else if (TextUtils.isEmpty(param.expiry)) {
            isValid = false;
        } else if (TextUtils.isEmpty(param.securityCode)) {
            isValid = false;
        }

        return isValid;
    }

    public static class MpgsUpdateParam {
        public String sessionId;
        public String orderId;
        public String merchantId;
        public String cardNumber;
        public String securityCode;
        public String expiry;

        public String getExpiryMonth() {
            // Expects exactly five characters as in "MM/YY": "08/27" gives month "08" here and
            // year "27" below. Any other length yields "".
            if (!TextUtils.isEmpty(expiry) && expiry.length() == 5) {
                return expiry.substring(0, 2);
            }
            return "";
        }

        public String getExpiryYear() {
            if (!TextUtils.isEmpty(expiry) && expiry.length() == 5) {
                return expiry.substring(expiry.length() - 2, expiry.length());
            }
            return "";
        }
    }

    public interface MpgsUpdateCallback {
        void onSuccess();

        void onFailure(String failureMessage);
    }
}
