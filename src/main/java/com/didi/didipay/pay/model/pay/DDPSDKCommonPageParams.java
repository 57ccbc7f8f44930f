/*
 * Page parameters for whichever page type the caller passes to the constructor.
 */
package com.didi.didipay.pay.model.pay;

import androidx.annotation.Keep;

@Keep
public class DDPSDKCommonPageParams extends DDPSDKPageParams {

    public DDPSDKCommonPageParams(PageType pageType) {
        this.pageType = pageType;
    }
}
