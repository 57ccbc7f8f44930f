/*
 * Retry callback for the upgrade-emergency-call request. Each failure increments the shared
 * counter and, while the count stays below RETRYCOUNT, calls onUpgradeEmgCall again with the same
 * session, caller, channel, dur and counter; a success is only logged.
 */
package com.didi.sdk.safety.onealarm;

import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

class UpgradeCallRetryCallback
  implements RpcService.Callback<SafetyOneAlarmCallResponse>
{
  final SafetyOneAlarmFragment fragment;
  final AtomicInteger retryCounter;
  final String sessionId;
  final String caller;
  final String webappChannel;
  final int dur;
  
  UpgradeCallRetryCallback(SafetyOneAlarmFragment fragment, AtomicInteger retryCounter, String sessionId, String caller, String webappChannel, int dur)
  {
    this.fragment = fragment;
    this.retryCounter = retryCounter;
    this.sessionId = sessionId;
    this.caller = caller;
    this.webappChannel = webappChannel;
    this.dur = dur;
  }
  
  public void onFailure(IOException e)
  {
    SafetyOneAlarmFragment.logger.error("onUpgradeEmgCall failed, err: " + e.getMessage());
    // The counter is bumped before the comparison, so a limit of 3 gives at most two resends from
    // a counter starting at 0.
    if (this.retryCounter.incrementAndGet() < this.fragment.RETRYCOUNT) {
      try
      {
        this.fragment.onUpgradeEmgCall(this.sessionId, this.caller, this.webappChannel, this.dur, this.retryCounter);
        return;
      }
      catch (Exception ex)
      {
        // An exception during the resend stops retrying and is only logged.
        SafetyOneAlarmFragment.logger.error("onUpgradeEmgCall failed, err = " + ex.getMessage());
      }
    }
  }
  
  public void onSuccess(SafetyOneAlarmCallResponse response)
  {
    SafetyOneAlarmFragment.logger.info("onUpgradeEmgCall success, response = " + response);
  }
}
