/*
 * Handles a tap on the call control. It drops fast double taps, has the fragment call the literal
 * number "110" from its activity, then calls changTodoStatus(true).
 */
package com.didi.sdk.safety.onealarm;

import android.view.View;

import com.didi.sdk.util.Utils;

class PoliceCallClickListener
  implements View.OnClickListener
{
  final SafetyOneAlarmFragment fragment;
  
  PoliceCallClickListener(SafetyOneAlarmFragment fragment)
  {
    this.fragment = fragment;
  }
  
  public void onClick(View view)
  {
    if (Utils.isFastDoubleClick()) {
      return;
    }
    this.fragment.callContact("110", this.fragment.getActivity());
    this.fragment.changTodoStatus(true);
  }
}
