/*
 * Restarts recording by calling switchRecordStatus(true) on the fragment that the error listener
 * holds by weak reference. If that fragment has already been collected, it does nothing.
 */
package com.didi.sdk.safety.onealarm;

class RecordRestartRunnable
  implements Runnable
{
  final SafetyOneAlarmFragment.RecordErrorListener listener;
  
  RecordRestartRunnable(SafetyOneAlarmFragment.RecordErrorListener listener)
  {
    this.listener = listener;
  }
  
  public void run()
  {
    SafetyOneAlarmFragment fragment = this.listener.mWeakRef.get();
    if (fragment != null) {
      fragment.switchRecordStatus(true);
    }
  }
}
