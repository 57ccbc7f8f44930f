/*
 * Single-method callback that receives an HMSliderVerifyData object through onData.
 */
package com.didichuxing.security.hmverify.slider;

public interface HMSliderVerifyCallback {

  void onData(HMSliderVerifyData data);
}
