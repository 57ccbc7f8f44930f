/*
 * Agreement settings holder that @Keep protects from shrinking; every String starts empty rather
 * than null, and agreementSelected starts at 0.
 */
package com.didi.didipay.pay.model;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class DDPSDKAgreementParams implements Serializable {

    public String title = "";

    public String describe = "";

    public String agreementName = "";
    // 0 不显示条款名称
    public String needOpenAgreement = "0";
    // 勾选状态，默认 0
    public int agreementSelected = 0;

    public String agreementInfoUrl = "";
}
