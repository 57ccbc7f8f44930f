/*
 * Single completion callback that receives a DDPSDKCode, an error message and a raw extras map.
 */
package com.didi.paysdk_business_base.didipay;

import java.util.Map;

public interface DiDiPayCompleteCallBack {
    void onComplete(DDPSDKCode code, String errMsg, Map extras);
}
