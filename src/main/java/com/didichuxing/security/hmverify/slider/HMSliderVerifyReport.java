/*
 * Sends analytics events for the slider verification flow through Omega.trackEvent. Every event
 * starts from buildCommonParams, which fills sid, rid, sdkversion, bizappid and sceneid; the exit,
 * config and H5 load events then add a code and message, and the exit detail and H5 load events
 * add slide counts or elapsed time.
 */
package com.didichuxing.security.hmverify.slider;

import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;
import java.util.Map;

public class HMSliderVerifyReport {

  /**
   * A null param still yields all five keys, with sid, bizappid and sceneid set to null;
   * sdkversion is always the fixed string 1.0.6.
   */
  public static Map<String, Object> buildCommonParams(
      HMSliderVerifyParam hmSliderVerifyParam, String rid) {
    Map<String, Object> params = new HashMap<String, Object>();
    params.put("sid", (hmSliderVerifyParam != null ? hmSliderVerifyParam.sid : null));
    params.put("rid", rid);
    params.put("sdkversion", "1.0.6");
    params.put("bizappid", (hmSliderVerifyParam != null ? hmSliderVerifyParam.bizAppId : null));
    params.put("sceneid", (hmSliderVerifyParam != null ? hmSliderVerifyParam.sceneId : null));
    return params;
  }

  public static void trackEnterSdk(HMSliderVerifyParam hmSliderVerifyParam, String rid) {
    Omega.trackEvent("hm_verify_entersdk", buildCommonParams(hmSliderVerifyParam, rid));
  }

  public static void trackExitSdk(
      HMSliderVerifyParam hmSliderVerifyParam, String rid, int code, String message) {
    // The plain exit event goes through the detail variant with zero slides and zero time
    // consumed, so both share one event name and key set.
    trackExitSdkDetail(hmSliderVerifyParam, rid, code, message, 0, 0);
  }

  public static void trackExitSdkDetail(
      HMSliderVerifyParam hmSliderVerifyParam,
      String rid,
      int code,
      String message,
      int numOfSlides,
      long timeConsuming) {
    // A fresh map per call, so adding code and message here never leaks into other events.
    Map<String, Object> params = buildCommonParams(hmSliderVerifyParam, rid);
    params.put("code", code);
    params.put("message", message);
    params.put("numofslides", numOfSlides);
    params.put("timeconsuming", timeConsuming);
    Omega.trackEvent("hm_verify_exitsdk", params);
  }

  public static void trackGetConfig(
      HMSliderVerifyParam hmSliderVerifyParam, String rid, int code, String message) {
    Map<String, Object> params = buildCommonParams(hmSliderVerifyParam, rid);
    params.put("code", code);
    params.put("message", message);
    Omega.trackEvent("hm_verify_getconfig", params);
  }

  public static void trackLoadH5(
      HMSliderVerifyParam hmSliderVerifyParam,
      String rid,
      int code,
      String message,
      long timeConsuming) {
    Map<String, Object> params = buildCommonParams(hmSliderVerifyParam, rid);
    params.put("code", code);
    params.put("message", message);
    params.put("timeconsuming", timeConsuming);
    Omega.trackEvent("hm_verify_loadh5", params);
  }
}
