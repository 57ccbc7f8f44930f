package com.didi.didipay.pay;

import com.didi.didipay.pay.model.pay.DDPSDKCode;

import java.util.Map;

/**
 * Completion callback shared by bind, page, sign, verify and URL-pay flows; content may be null on
 * failure.
 */
public interface DiDiPayCompleteCallBack {
    /**
     * @param code    结果码，如 {@link DDPSDKCode#DDPSDKCodeSuccess}
     * @param msg     结果信息
     * @param content 附加数据，可为 null
     */
    void onComplete(DDPSDKCode code, String msg, Map content);
}
