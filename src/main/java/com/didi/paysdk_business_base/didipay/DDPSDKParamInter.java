/*
 * Empty marker interface that declares no methods, so implementing it only tags a type.
 */
package com.didi.paysdk_business_base.didipay;

public interface DDPSDKParamInter {
}
