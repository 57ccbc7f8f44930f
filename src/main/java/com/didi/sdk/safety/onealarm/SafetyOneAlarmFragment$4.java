package com.didi.sdk.safety.onealarm;

import android.view.View;

/**
 * Click handler that forwards to the record toggle.
 */
class SafetyOneAlarmFragment$4
  implements View.OnClickListener
{
  final SafetyOneAlarmFragment fragment;
  
  SafetyOneAlarmFragment$4(SafetyOneAlarmFragment fragment)
  {
    this.fragment = fragment;
  }
  
  public void onClick(View paramView)
  {
    this.fragment.onClickRecord();
  }
}
