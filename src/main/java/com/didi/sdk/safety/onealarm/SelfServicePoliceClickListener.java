/*
 * Shows the self-service confirm dialog through the fragment's fragment manager. Agreeing in it
 * runs SelfServicePoliceAgreeListener, which starts the self-service flow.
 */
package com.didi.sdk.safety.onealarm;

import android.view.View;

class SelfServicePoliceClickListener
  implements View.OnClickListener
{
  final SafetyOneAlarmFragment fragment;
  
  SelfServicePoliceClickListener(SafetyOneAlarmFragment fragment)
  {
    this.fragment = fragment;
  }
  
  public void onClick(View view)
  {
    SelfServicePoliceConfirmDialog dialog = new SelfServicePoliceConfirmDialog();
    dialog.setAgreeListener(new SelfServicePoliceAgreeListener(this));
    dialog.show(this.fragment.getFragmentManager(), "selfServicePoliceConfirmDialog");
  }
}
