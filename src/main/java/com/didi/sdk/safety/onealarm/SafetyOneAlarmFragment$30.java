package com.didi.sdk.safety.onealarm;

import android.telephony.PhoneStateListener;

/**
 * Pauses recording while a phone call rings or is active, and resumes it when the line goes idle.
 */
class SafetyOneAlarmFragment$30
  extends PhoneStateListener
{
  final SafetyOneAlarmFragment fragment;
  
  SafetyOneAlarmFragment$30(SafetyOneAlarmFragment fragment)
  {
    this.fragment = fragment;
  }
  
  public void onCallStateChanged(int state, String phoneNumber)
  {
    super.onCallStateChanged(state, phoneNumber);
    switch (state)
    {
    default: 
      return;
    // Case 0 is the idle state; states 1 and 2 (ringing and off-hook) fall through to the pause
    // below.
    case 0: 
      this.fragment.onResumeRecord();
      return;
    case 1: 
    case 2: 
    }
    this.fragment.onPauseRecord();
  }
}
