/*
 * Serializable model of one payment method: its type, brand name, logos, promotion names, an
 * enabled flag and a disable reason. Instances come from JSON through fromJson, which hands the
 * object straight to PaymentParser.
 */
package com.iap.cashier.data.model;

import android.content.Context;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

import app.payment.parser.PaymentParser;

/**
 * 支付方式
 */
public class IAPPaymentOption implements Serializable {
    public List<PaymentLogo> logos;
    public String paymentMethodType;
    public String brandName;
    public boolean enabled;
    public List<String> promoNames;

    public String disableReason;

    /**
     * Delegates all parsing to PaymentParser; this class adds no checks of its own.
     */
    public static IAPPaymentOption fromJson(Context context, JSONObject brandLogo) {
        return PaymentParser.buildPaymentOption(context, brandLogo);
    }

    /**
     * 支付方式的 logo 信息
     */
    public static class PaymentLogo implements Serializable {
        /**
         * The logo sizes are kept as strings, like the URL, name and pattern.
         */
        public String logoUrl;
        public String logoName;
        public String logoPattern;
        public String logoWidth;
        public String logoHeight;
    }

    /**
     * Leaves the logos out of the text, so logged options show no logo data.
     */
    @Override
    public String toString() {
        return "IAPPaymentOption{" + "enabled=" + enabled + ", brandName='" + brandName + '\''
                + ", disableReason='" + disableReason + '\'' + ", paymentMethodType='"
                + paymentMethodType + '\'' + ", promoNames=" + promoNames + '}';
    }
}
