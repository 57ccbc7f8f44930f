package com.didi.sdk.safety.onealarm;

import android.view.View;

/**
 * Click handler that leaves the recording page.
 */
class SafetyOneAlarmFragment$3
  implements View.OnClickListener
{
  final SafetyOneAlarmFragment fragment;
  
  SafetyOneAlarmFragment$3(SafetyOneAlarmFragment fragment)
  {
    this.fragment = fragment;
  }
  
  public void onClick(View paramView)
  {
    this.fragment.exitRecordPage();
  }
}
