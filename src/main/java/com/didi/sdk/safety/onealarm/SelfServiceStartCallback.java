/*
 * Receives PaHelper's start result. An init failure posts SelfServiceStartFailedRunnable to the UI
 * thread, which shows the time-out toast and tracks an error event; a successful init needs no
 * action here.
 */
package com.didi.sdk.safety.onealarm;

import android.view.View;

import com.didi.sdk.util.UiThreadHandler;
import com.privinex.dg.gdlibrary.manager.PaCallback;
import com.privinex.dg.gdlibrary.manager.PaError;

class SelfServiceStartCallback
  implements PaCallback
{
  final SelfServicePoliceAgreeListener owner;
  final View view;
  
  SelfServiceStartCallback(SelfServicePoliceAgreeListener owner, View view)
  {
    this.owner = owner;
    this.view = view;
  }
  
  public void onInitFailed(PaError error)
  {
    UiThreadHandler.post(new SelfServiceStartFailedRunnable(this));
  }
  
  public void onInitSucceed() {}
}
