/*
 * Callback for the emergency call sent after a self-service report. It keeps a link to the report
 * callback but drops both the response and any failure.
 */
package com.didi.sdk.safety.onealarm;

import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

class SelfServiceEmergencyCallCallback
  implements RpcService.Callback<SafetyOneAlarmCallResponse>
{
  final SelfServiceReportCallback owner;
  
  SelfServiceEmergencyCallCallback(SelfServiceReportCallback owner)
  {
    this.owner = owner;
  }
  
  public void onFailure(IOException e) {}
  
  public void onSuccess(SafetyOneAlarmCallResponse response) {}
}
