/*
 * Click listener that hands a tap straight to the fragment's exitRecordPage.
 */
package com.didi.sdk.safety.onealarm;

import android.view.View;

class ExitRecordPageClickListener
  implements View.OnClickListener
{
  final SafetyOneAlarmFragment fragment;
  
  ExitRecordPageClickListener(SafetyOneAlarmFragment fragment)
  {
    this.fragment = fragment;
  }
  
  public void onClick(View view)
  {
    this.fragment.exitRecordPage();
  }
}
