/*
 * Callback that ignores both outcomes: a request sent with it has its response and any I/O failure
 * dropped without logging.
 */
package com.didi.sdk.safety.onealarm;

import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

class IgnoredCallResponseCallback
  implements RpcService.Callback<SafetyOneAlarmCallResponse>
{
  final SafetyOneAlarmFragment fragment;
  
  IgnoredCallResponseCallback(SafetyOneAlarmFragment fragment)
  {
    this.fragment = fragment;
  }
  
  public void onFailure(IOException e) {}
  
  public void onSuccess(SafetyOneAlarmCallResponse response) {}
}
