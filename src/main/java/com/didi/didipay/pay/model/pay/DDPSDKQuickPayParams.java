package com.didi.didipay.pay.model.pay;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

/**
 * Quick payment page parameters; the page type is fixed as QUICKPAY.
 */
@Keep
public class DDPSDKQuickPayParams extends DDPSDKPageParams {

    /**
     * 快捷支付 所需要字段
     * 非代扣签约所需字段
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
     *此字段用于区分协议展示类型
     */
    public String agreementType;

    /**
     *此字段用于直接展示的协议类型名称
     */
    public String agreementDisplayAccount;

    
    public DDPSDKQuickPayParams() {
        this.pageType = PageType.QUICKPAY;
    }

    /**
     * Emits the parameters in a fixed order, with optional ones only when non-empty. Required
     * fields are appended even if null, giving the text null. The result is the extInfo query from
     * the parent plus this part, which always starts with "&". With no extInfo the whole string
     * starts with "&", for example "&merchant_id=M&merchant_agreement_id=A&notify_url=...".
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
        // sign and sign_type come last and are appended as they are, without being computed here.
        buffer
            .append("&sign=")
            .append(sign)
            .append("&sign_type=")
            .append(signType);

        return super.toString() + buffer.toString();
    }
}
