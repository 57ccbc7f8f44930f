package com.didi.sdk.safety.onealarm;

import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

/**
 * Callback that ignores both outcomes, for requests whose result does not matter.
 */
class SafetyOneAlarmFragment$28
  implements RpcService.Callback<SafetyOneAlarmCallResponse>
{
  final SafetyOneAlarmFragment fragment;
  
  SafetyOneAlarmFragment$28(SafetyOneAlarmFragment fragment)
  {
    this.fragment = fragment;
  }
  
  public void onFailure(IOException paramIOException) {}
  
  public void onSuccess(SafetyOneAlarmCallResponse paramSafetyOneAlarmCallResponse) {}
}
