package com.didi.didipay.pay.model.pay;

import androidx.annotation.Keep;

import com.didi.didipay.pay.model.DDPSDKAgreementParams;

/**
 * Parameters of DidipayPwdSDK.openPwdComponent: what is to be done with the pay password, and the
 * token, scene and page style it is done under.
 */
@Keep
public class DDPSDKPasswordParams extends AbsParams {

    /** The password job; its type is the pwdScene the web password component is opened with. */
    public enum BizType {
        VERIFY(0),
        SET(1),
        FORGET(2),
        CHANGE(3);

        private final int type;

        BizType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    public BizType bizType = BizType.VERIFY;
    public String token;
    public int usageScene;
    public int pwdPageStyle = 1;
    public DDPSDKAgreementParams agreementParams;
}
