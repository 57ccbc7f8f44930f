/*
 * Bind-card page parameters that add two agreement-checkbox flags to the shared page fields, both
 * off by default.
 */
package com.didi.didipay.pay.model.pay;

import androidx.annotation.Keep;

@Keep
public class DDPSDKBindCardParams extends DDPSDKPageParams {

    /**
     *
     * （0/1）单选框模板，是否需要强制绑卡时勾选“阅读并同意”
     */
    public String needAgreement = "0";

    /**
     *
     * 当 needAgreement == "1"时需要同意才能继续绑卡
     */
    public int agreementSelected = 0;
}
