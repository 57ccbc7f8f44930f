/*
 * Calls the fragment's changTodoStatus(true), reached through the report callback's owner chain; a
 * report success posts it to the UI thread.
 */
package com.didi.sdk.safety.onealarm;

class SelfServiceTodoDoneRunnable
  implements Runnable
{
  final SelfServiceReportCallback owner;
  
  SelfServiceTodoDoneRunnable(SelfServiceReportCallback owner)
  {
    this.owner = owner;
  }
  
  public void run()
  {
    this.owner.owner.owner.fragment.changTodoStatus(true);
  }
}
