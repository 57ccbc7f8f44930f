/*
 * Does nothing on click; a view given this listener becomes clickable, so it takes taps without
 * any effect.
 */
package com.didi.sdk.safety.onealarm;

import android.view.View;

class ClickBlockingListener
  implements View.OnClickListener
{
  final SafetyOneAlarmFragment fragment;
  
  ClickBlockingListener(SafetyOneAlarmFragment fragment)
  {
    this.fragment = fragment;
  }
  
  public void onClick(View view) {}
}
