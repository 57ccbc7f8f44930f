package com.didi.sdk.safety.onealarm;

import android.view.View;

/**
 * Self-service police button: shows a confirmation dialog before the report starts.
 */
class SafetyOneAlarmFragment$8
  implements View.OnClickListener
{
  final SafetyOneAlarmFragment fragment;
  
  SafetyOneAlarmFragment$8(SafetyOneAlarmFragment fragment)
  {
    this.fragment = fragment;
  }
  
  public void onClick(View paramView)
  {
    SelfServicePoliceConfirmDialog dialog = new SelfServicePoliceConfirmDialog();
    dialog.setAgreeListener(new SafetyOneAlarmFragment$8$1(this));
    dialog.show(this.fragment.getFragmentManager(), "selfServicePoliceConfirmDialog");
  }
}
