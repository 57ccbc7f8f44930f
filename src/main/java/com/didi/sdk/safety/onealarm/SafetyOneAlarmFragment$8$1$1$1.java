package com.didi.sdk.safety.onealarm;

/**
 * Marks the to-do item as done; it is posted to the UI thread.
 */
class SafetyOneAlarmFragment$8$1$1$1
  implements Runnable
{
  final SelfServiceReportCallback owner;
  
  SafetyOneAlarmFragment$8$1$1$1(SelfServiceReportCallback owner)
  {
    this.owner = owner;
  }
  
  public void run()
  {
    this.owner.owner.owner.fragment.changTodoStatus(true);
  }
}
