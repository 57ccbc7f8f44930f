/*
 * Contract for objects that store a BizInfo value and return it again.
 */
package com.didi.sdk.app;

import com.didi.sdk.home.model.BizInfo;

public interface IBizInfo {

    void setBizInfo(BizInfo bizInfo);

    BizInfo getBizInfo();

}
