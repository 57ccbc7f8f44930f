/*
 * Phone-state listener that pauses the fragment's recording while a call rings or is off-hook, and
 * resumes it when the line goes idle.
 */
package com.didi.sdk.safety.onealarm;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class RecordPausingPhoneStateListener
  extends PhoneStateListener
{
  final SafetyOneAlarmFragment fragment;
  
  RecordPausingPhoneStateListener(SafetyOneAlarmFragment fragment)
  {
    this.fragment = fragment;
  }
  
  public void onCallStateChanged(int state, String phoneNumber)
  {
    super.onCallStateChanged(state, phoneNumber);
    switch (state)
    {
    // Any other state leaves recording as it is.
    default: 
      return;
    // The idle state resumes recording; ringing and off-hook fall through to the pause below.
    case TelephonyManager.CALL_STATE_IDLE: 
      this.fragment.onResumeRecord();
      return;
    case TelephonyManager.CALL_STATE_RINGING: 
    case TelephonyManager.CALL_STATE_OFFHOOK: 
    }
    this.fragment.onPauseRecord();
  }
}
