/*
 * Logs, then sets the business alias of the shared AudioRecordManager to "flash" and resumes its
 * pending upload tasks.
 */
package com.didi.sdk.safety.onealarm;

import com.didi.sdk.audiorecorder.AudioRecordManager;

class ResumeUploadsRunnable
  implements Runnable
{
  final SafetyOneAlarmFragment.NetChangeBroadcastReceiver receiver;
  
  ResumeUploadsRunnable(SafetyOneAlarmFragment.NetChangeBroadcastReceiver receiver)
  {
    this.receiver = receiver;
  }
  
  public void run()
  {
    SafetyOneAlarmFragment.logger.info("------NetChangeBroadcastReceiver-----");
    // The alias is set again on every run, just before the resume call.
    AudioRecordManager.get().setBusinessAlias("flash");
    AudioRecordManager.get().resumeUploadTasks();
  }
}
