/*
 * Outcome of a pay request or a pay-result query; the presenter's polling stops once tradeStatus
 * is 1 or 2.
 */
package com.garmetro.finance.dcep.net.response;

import androidx.annotation.Keep;

@Keep
public class DcepPayResponse {
    /**
     * 交易状态
     */
    public int tradeStatus;

    /**
     * 业务信息
     */
    public String bizCode;
    public String bizMsg;
    public String wakeUpUrl;
    public String pageRetUrl;
}
