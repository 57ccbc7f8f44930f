/*
 * Handles a tap on the add-contact control. A SafetyAddContactCallback found through the service
 * loader opens the add-contact screen; only when none is registered does SafetyJumper open it from
 * the tapped view's context.
 */
package com.didi.sdk.safety.onealarm;

import android.view.View;

import com.didi.sdk.safety.SafetyAddContactCallback;
import com.didi.sdk.safety.SafetyJumper;
import com.didichuxing.foundation.spi.ServiceLoader;

class AddContactClickListener
  implements View.OnClickListener
{
  final SafetyOneAlarmFragment fragment;
  
  AddContactClickListener(SafetyOneAlarmFragment fragment)
  {
    this.fragment = fragment;
  }
  
  public void onClick(View view)
  {
    SafetyAddContactCallback callback = ServiceLoader.load(SafetyAddContactCallback.class).get();
    if (callback != null)
    {
      callback.jumpToAddContact();
      return;
    }
    SafetyJumper.jumpToAddContact(view.getContext());
  }
}
