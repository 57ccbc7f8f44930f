/*
 * Handles the close-record tap: it tracks an analytics event carrying the logged-in uid,
 * RecordConfig's PRODUCT and OID and an is_common flag, then asks the fragment to stop recording.
 */
package com.didi.sdk.safety.onealarm;

import android.view.View;

import com.didi.sdk.safety.onealarm.record.RecordConfig;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

class CloseRecordClickListener
  implements View.OnClickListener
{
  final SafetyOneAlarmFragment fragment;
  
  CloseRecordClickListener(SafetyOneAlarmFragment fragment)
  {
    this.fragment = fragment;
  }
  
  public void onClick(View view)
  {
    Map<String, Object> params = new HashMap<String, Object>();
    params.put("pid", OneLoginFacade.getStore().getUid());
    params.put("business_id", RecordConfig.PRODUCT);
    params.put("order_id", RecordConfig.OID);
    // is_common defaults to 1 and is overwritten with 2 when the fragment's guangdong flag is set.
    params.put("is_common", Integer.valueOf(1));
    if (this.fragment.guangdong) {
      params.put("is_common", Integer.valueOf(2));
    }
    OmegaSDK.trackEvent("sos_recordcloase_ck", params);
    this.fragment.performStopRecord();
  }
}
