package com.didi.universal.pay.sdk.model;

import java.io.Serializable;
import java.util.Map;

/**
 * What the host hands the universal cashier for one payment. It travels to the cashier screens as
 * the "universal_pay_params" extra, or as its JSON.
 */
public class UniversalPayParams implements Serializable {

    public String wxAppid;
    public String alipayAppId;
    public String outTradeId;
    public String outToken;
    public String oid;
    public int bid;
    public int type = 1;
    public int terminalId;
    public String tcTerminal;
    public String bizContent;
    public String sign;
    public String signType;
    public String orderProductId;
    public String pageName;
    public String didipayChannelId;
    public boolean isIntercept;
    public boolean isSkipBill;
    public boolean isPrepay;
    public boolean isGuaranty;
    public boolean isNewPayView;
    public boolean isTrip;
    public Object payInfo;
    public Object tradeInfo;
    /** Extra values of the order; the cashier copies them as given. */
    public Map extInfo;

    /** The value stored under key in {@link #extInfo}, as text, or null when there is none. */
    public String getExtraValue(String key) {
        if (extInfo == null) {
            return null;
        }
        Object value = extInfo.get(key);
        return value == null ? null : String.valueOf(value);
    }

    @Override
    public String toString() {
        return "UniversalPayParams{outTradeId=" + outTradeId + ", oid=" + oid + ", bid=" + bid
                + ", type=" + type + ", terminalId=" + terminalId + ", tcTerminal=" + tcTerminal
                + ", isPrepay=" + isPrepay + ", isGuaranty=" + isGuaranty
                + ", isNewPayView=" + isNewPayView + ", isTrip=" + isTrip + "}";
    }
}
