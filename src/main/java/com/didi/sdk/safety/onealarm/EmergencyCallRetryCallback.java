/*
 * Callback for one emergency-call request that retries on failure and reports each outcome. It
 * keeps every request argument so a failure can resend the identical call through the fragment's
 * emergencyCall, with the fragment's curRetrycount, shared across attempts, as the attempt
 * counter. The outer callback hears only the final result: a success from any attempt, or the last
 * failure once the count reaches RETRYCOUNT. Both outcomes track a click event and an outcome
 * event built in the shared map, and a success hands the returned emergency id to the fragment's
 * event reporter.
 */
package com.didi.sdk.safety.onealarm;

import android.text.TextUtils;

import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

class EmergencyCallRetryCallback
  implements RpcService.Callback<SafetyOneAlarmCallResponse>
{
  final SafetyOneAlarmFragment fragment;
  /**
   * Caller's callback; it may be null, and then outcomes are only logged and tracked.
   */
  final RpcService.Callback callback;
  /**
   * Event parameters supplied by the creator; both outcomes overwrite succ, errno and is_common in
   * this map before tracking it.
   */
  final HashMap map;
  final String oid;
  final String caller;
  final String token;
  final String alvilixToken;
  final String alvilixPid;
  final int product;
  final double lng;
  final double lat;
  final String webapp_channel;
  final String networkType;
  final String channel;
  final String appversion;
  final String maptype;
  final String imei;
  final String lang;
  final String callTo;
  final String reportinfo;
  
  EmergencyCallRetryCallback(SafetyOneAlarmFragment fragment, RpcService.Callback callback, HashMap map, String oid, String caller, String token, String alvilixToken, String alvilixPid, int product, double lng, double lat, String webapp_channel, String networkType, String channel, String appversion, String maptype, String imei, String lang, String callTo, String reportinfo)
  {
    this.fragment = fragment;
    this.callback = callback;
    this.map = map;
    this.oid = oid;
    this.caller = caller;
    this.token = token;
    this.alvilixToken = alvilixToken;
    this.alvilixPid = alvilixPid;
    this.product = product;
    this.lng = lng;
    this.lat = lat;
    this.webapp_channel = webapp_channel;
    this.networkType = networkType;
    this.channel = channel;
    this.appversion = appversion;
    this.maptype = maptype;
    this.imei = imei;
    this.lang = lang;
    this.callTo = callTo;
    this.reportinfo = reportinfo;
  }
  
  public void onFailure(IOException e)
  {
    SafetyOneAlarmFragment.logger.info("in OnAlarm activity ,emergencyCall  fail,e = " + e.getMessage());
    // The failure click event is sent only when curRetrycount equals 1, so retries at a higher
    // count don't send it again.
    if (this.fragment.curRetrycount == 1)
    {
      Map<String, Object> clickParams = new HashMap<String, Object>();
      clickParams.put("location", Integer.valueOf(0));
      if (!TextUtils.isEmpty(this.fragment.address)) {
        clickParams.put("location", Integer.valueOf(1));
      }
      clickParams.put("order", Integer.valueOf(0));
      clickParams.put("is_common", Integer.valueOf(1));
      if (this.fragment.guangdong) {
        clickParams.put("is_common", Integer.valueOf(2));
      }
      OmegaSDK.trackEvent("sos_occ_click", clickParams);
    }
    // errno is fixed at -1 because a failed request has no response to read it from.
    this.map.put("succ", "0");
    this.map.put("errno", "-1");
    this.map.put("is_common", Integer.valueOf(1));
    if (this.fragment.guangdong) {
      this.map.put("is_common", Integer.valueOf(2));
    }
    Omega.trackEvent("sos_smc_ck_return", this.map);
    // Example: with a RETRYCOUNT of 3 and the count starting at 1, failures at counts 1 and 2
    // resend, and the failure at count 3 goes to the outer callback.
    if (this.fragment.curRetrycount < this.fragment.RETRYCOUNT)
    {
      this.fragment.curRetrycount += 1;
      // The retry passes the same callback, so the callback of the first request sees a later
      // success.
      this.fragment.emergencyCall(this.oid, this.caller, this.token, this.alvilixToken, this.alvilixPid, this.product, this.lng, this.lat, this.webapp_channel, this.networkType, this.channel, this.appversion, this.maptype, this.imei, this.lang, this.callTo, this.reportinfo, this.callback);
    }
    else if (this.callback != null)
    {
      this.callback.onFailure(e);
    }
  }
  
  public void onSuccess(SafetyOneAlarmCallResponse response)
  {
    // The outer callback is told first, so it sees the success even if the tracking below throws.
    if (this.callback != null) {
      this.callback.onSuccess(response);
    }
    SafetyOneAlarmFragment.logger.info("in OnAlarm activity ,emergencyCall  onSuccess,SafetyOneAlarmCallResponse = " + response);
    Map<String, Object> clickParams = new HashMap<String, Object>();
    clickParams.put("location", Integer.valueOf(0));
    if (!TextUtils.isEmpty(this.fragment.address)) {
      clickParams.put("location", Integer.valueOf(1));
    }
    clickParams.put("order", Integer.valueOf(1));
    clickParams.put("is_common", Integer.valueOf(1));
    if (this.fragment.guangdong) {
      clickParams.put("is_common", Integer.valueOf(2));
    }
    OmegaSDK.trackEvent("sos_occ_click", clickParams);
    this.map.put("succ", "1");
    this.map.put("is_common", Integer.valueOf(1));
    if (this.fragment.guangdong) {
      this.map.put("is_common", Integer.valueOf(2));
    }
    // Unlike on failure, errno here comes from the server response.
    this.map.put("errno", response.errno);
    Omega.trackEvent("sos_smc_ck_return", this.map);
    SafetyOneAlarmCallResponse.SafetyOneAlarmCallResponseResult result = response.result;
    // A response without a result leaves the reporter's emergency id unchanged.
    if (result != null)
    {
      SafetyOneAlarmFragment.logger.info("emergencyCall: emergencyId:" + result.emergencyId);
      this.fragment.mSosEventReporter.setEmergencyId(result.emergencyId);
    }
  }
}
