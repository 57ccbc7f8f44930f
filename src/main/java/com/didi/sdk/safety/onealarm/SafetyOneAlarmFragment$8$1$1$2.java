package com.didi.sdk.safety.onealarm;

import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

/**
 * No-op callback for the emergency call that follows a self-service report.
 */
class SafetyOneAlarmFragment$8$1$1$2
  implements RpcService.Callback<SafetyOneAlarmCallResponse>
{
  final SelfServiceReportCallback owner;
  
  SafetyOneAlarmFragment$8$1$1$2(SelfServiceReportCallback owner)
  {
    this.owner = owner;
  }
  
  public void onFailure(IOException paramIOException) {}
  
  public void onSuccess(SafetyOneAlarmCallResponse paramSafetyOneAlarmCallResponse) {}
}
