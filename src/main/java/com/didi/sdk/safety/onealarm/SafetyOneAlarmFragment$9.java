package com.didi.sdk.safety.onealarm;

import android.view.View;

/**
 * Click handler that does nothing; it keeps clicks from reaching the views behind it.
 */
class SafetyOneAlarmFragment$9
  implements View.OnClickListener
{
  final SafetyOneAlarmFragment fragment;
  
  SafetyOneAlarmFragment$9(SafetyOneAlarmFragment fragment)
  {
    this.fragment = fragment;
  }
  
  public void onClick(View paramView) {}
}
