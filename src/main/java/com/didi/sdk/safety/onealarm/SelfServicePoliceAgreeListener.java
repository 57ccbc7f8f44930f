/*
 * Runs when the self-service confirm dialog is agreed to. Only when the fragment's guangdong flag
 * is set does it track an event and start the PaHelper call with the fragment's param and with
 * report and start callbacks given the tapped view; otherwise the tap does nothing.
 */
package com.didi.sdk.safety.onealarm;

import android.view.View;

import com.didichuxing.omega.sdk.Omega;
import com.privinex.dg.gdlibrary.manager.PaHelper;

import java.util.HashMap;

class SelfServicePoliceAgreeListener
  implements View.OnClickListener
{
  final SelfServicePoliceClickListener owner;
  
  SelfServicePoliceAgreeListener(SelfServicePoliceClickListener owner)
  {
    this.owner = owner;
  }
  
  public void onClick(View view)
  {
    if (this.owner.fragment.guangdong)
    {
      HashMap<String, Object> params = new HashMap<String, Object>();
      params.put("is_common", Integer.valueOf(1));
      // This branch runs only when guangdong is set, so the event always carries is_common 2.
      if (this.owner.fragment.guangdong) {
        params.put("is_common", Integer.valueOf(2));
      }
      Omega.trackEvent("sos_gd_form_ck", params);
      PaHelper.getInstance().startCall(view.getContext(), this.owner.fragment.param, new SelfServiceReportCallback(this, view), new SelfServiceStartCallback(this, view));
    }
  }
}
