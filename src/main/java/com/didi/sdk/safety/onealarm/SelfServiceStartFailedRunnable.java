/*
 * Runs on the UI thread after the self-service init fails. It shows the time-out toast from the
 * tapped view's context and tracks an error event, reaching the fragment through the owner chain
 * to set is_common to 1, or to 2 when the guangdong flag is set.
 */
package com.didi.sdk.safety.onealarm;

import com.didi.sdk.util.ToastHelper;
import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;

import sdk.didi.com.safety.R;

class SelfServiceStartFailedRunnable
  implements Runnable
{
  final SelfServiceStartCallback owner;
  
  SelfServiceStartFailedRunnable(SelfServiceStartCallback owner)
  {
    this.owner = owner;
  }
  
  public void run()
  {
    ToastHelper.showShortInfo(this.owner.view.getContext(), R.string.guangdong_self_service_time_out);
    HashMap<String, Object> params = new HashMap<String, Object>();
    params.put("is_common", Integer.valueOf(1));
    if (this.owner.owner.owner.fragment.guangdong) {
      params.put("is_common", Integer.valueOf(2));
    }
    Omega.trackEvent("form_sdkError_sw", params);
  }
}
