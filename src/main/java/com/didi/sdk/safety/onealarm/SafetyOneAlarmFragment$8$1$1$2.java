package com.didi.sdk.safety.onealarm;

import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

/**
 * No-op callback for the emergency call that follows a self-service report.
 */
class SafetyOneAlarmFragment$8$1$1$2
  implements RpcService.Callback<SafetyOneAlarmCallResponse>
{
  final SafetyOneAlarmFragment$8$1$1 owner;
  
  SafetyOneAlarmFragment$8$1$1$2(SafetyOneAlarmFragment$8$1$1 owner)
  {
    this.owner = owner;
  }
  
  public void onFailure(IOException paramIOException) {}
  
  public void onSuccess(SafetyOneAlarmCallResponse paramSafetyOneAlarmCallResponse) {}
}
