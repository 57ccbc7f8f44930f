/*
 * Withholding-signing page parameters: the constructor fixes the page type, and toString turns the
 * merchant and signature fields into a query appended after the extInfo query.
 */
package com.didi.didipay.pay.model.pay;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

/**
 *
 * 代扣页面参数
 */
@Keep
public class DDPSDKSignCardPageParams extends DDPSDKPageParams {

    /**
     * 代扣所需字段
     */
    @NonNull
    public String merchantId;

    @NonNull
    public String merchantAgreementId;

    @NonNull
    public String notifyUrl;

    @NonNull
    public String noncestr;

    @NonNull
    public String signType;

    /**
     * 签名串
     */
    @NonNull
    public String sign;

    @NonNull
    public String timeStamp;

    public String subject;

    public String deviceNo;

    /**
     * 此字段用于区分协议展示类型
     */
    public String agreementType;

    /**
     * 此字段用于直接展示的协议类型名称
     */
    public String agreementDisplayAccount;

    /**
     * Sets SIGNCARD so callers need not set pageType themselves.
     */
    public DDPSDKSignCardPageParams() {
        this.pageType = PageType.SIGNCARD;
    }

    /**
     * Appends fields in a fixed order; required ones go in even when null, printing null, while
     * agreement type, display account, subject and device number appear only when non-empty.
     * Values are appended as they are. Example: extInfo {a=1} with merchantId M,
     * merchantAgreementId A, notifyUrl N, noncestr X, timeStamp T, sign S, signType R gives
     * a=1&merchant_id=M&merchant_agreement_id=A&notify_url=N&noncestr=X&timestamp=T&sign=S&sign_type=R;
     * with no extInfo the result starts with &.
     */
    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer
                .append("&merchant_id=")
                .append(merchantId)
                .append("&merchant_agreement_id=")
                .append(merchantAgreementId);

        if (!TextUtils.isEmpty(agreementType)) {
            buffer
                    .append("&agreement_type=")
                    .append(agreementType);
        }
        if (!TextUtils.isEmpty(agreementDisplayAccount)) {
            buffer
                    .append("&agreement_display_account=")
                    .append(agreementDisplayAccount);
        }
        buffer
                .append("&notify_url=")
                .append(notifyUrl);

        if (!TextUtils.isEmpty(subject)) {
            buffer
                    .append("&subject=")
                    .append(subject);
        }
        buffer.append("&noncestr=")
                .append(noncestr)
                .append("&timestamp=")
                .append(timeStamp);
        if (!TextUtils.isEmpty(deviceNo)) {
            buffer
                    .append("&device_no=")
                    .append(deviceNo);
        }
        buffer
                .append("&sign=")
                .append(sign)
                .append("&sign_type=")
                .append(signType);

        return super.toString() + buffer.toString();
    }
}
