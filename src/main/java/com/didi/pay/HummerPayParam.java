/*
 * Carries the payment request as public fields. HummerPayBizManager.toParamMap reads these by
 * reflection, so each field name becomes the map key the view receives, and renaming a field
 * changes that key.
 */
package com.didi.pay;

import java.io.Serializable;
import java.util.Map;

public class HummerPayParam implements Serializable {
    public String orderID;

    public String productId;

    public String orderProductId;

    public int productLine;

    public int area;

    public int type;

    public int terminalId;

    public String token;

    public String wxAppID;

    public String signType;

    public String sign;

    public int mode;

    public int v6x_version;

    public String alipayAppID;

    public String amount;

    public String businessContent;

    public String didipayChannelId;

    public String outTradeID;

    public Map<String, String> extInfo;

    public String out_token;

    public String extInfoString;

    public boolean isSkipBill;

    public boolean isIntercept;

    public boolean isMaintainCache;

    public Object tradeInfo;

    public Object payInfo;

    //页面标记
    public String pageName = "home";

    /**
     * These defaults reach the parameter map even when the caller never sets them.
     */
    public String safeAreaBottom = "0";

    public String tcTerminal = "";


}
