/*
 * Click listener that forwards a tap on the record control to the fragment's onClickRecord.
 */
package com.didi.sdk.safety.onealarm;

import android.view.View;

class RecordToggleClickListener
  implements View.OnClickListener
{
  final SafetyOneAlarmFragment fragment;
  
  RecordToggleClickListener(SafetyOneAlarmFragment fragment)
  {
    this.fragment = fragment;
  }
  
  public void onClick(View view)
  {
    this.fragment.onClickRecord();
  }
}
