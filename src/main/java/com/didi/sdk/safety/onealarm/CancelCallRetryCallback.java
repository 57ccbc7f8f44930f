/*
 * Retry callback for the cancel-emergency-call request. Each failure bumps the shared counter and,
 * while the count stays below the fragment's RETRYCOUNT, sends the same cancel again through
 * onCallCanceled with the same counter, so all attempts share one count; a success is only logged.
 */
package com.didi.sdk.safety.onealarm;

import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

class CancelCallRetryCallback
  implements RpcService.Callback<SafetyOneAlarmCallResponse>
{
  final SafetyOneAlarmFragment fragment;
  final AtomicInteger retryCounter;
  final String sessionId;
  final String caller;
  final String webappChannel;
  final int reason;
  
  CancelCallRetryCallback(SafetyOneAlarmFragment fragment, AtomicInteger retryCounter, String sessionId, String caller, String webappChannel, int reason)
  {
    this.fragment = fragment;
    this.retryCounter = retryCounter;
    this.sessionId = sessionId;
    this.caller = caller;
    this.webappChannel = webappChannel;
    this.reason = reason;
  }
  
  public void onFailure(IOException e)
  {
    SafetyOneAlarmFragment.logger.error("cancelEmergencyCall failed, err: " + e.getMessage());
    // incrementAndGet runs before the compare, so with a counter starting at 0 and a RETRYCOUNT of
    // 3 the first two failures resend and the third stops; at the limit the failure is only
    // logged.
    if (this.retryCounter.incrementAndGet() < this.fragment.RETRYCOUNT) {
      try
      {
        this.fragment.onCallCanceled(this.sessionId, this.caller, this.webappChannel, this.reason, this.retryCounter);
        return;
      }
      catch (Exception ex)
      {
        // An exception thrown while resending ends the retries; it is logged and nothing else
        // happens.
        SafetyOneAlarmFragment.logger.error("cancelEmergencyCall failed, err = " + ex.getMessage());
      }
    }
  }
  
  public void onSuccess(SafetyOneAlarmCallResponse response)
  {
    SafetyOneAlarmFragment.logger.info("cancelEmergencyCall success, response = " + response);
  }
}
