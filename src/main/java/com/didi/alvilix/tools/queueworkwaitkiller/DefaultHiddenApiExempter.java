/*
 * On Android P and later, asks HiddenApiBypass to exempt android.app.QueuedWork members and
 * returns whether it succeeded.
 */
package com.didi.alvilix.tools.queueworkwaitkiller;

import android.content.Context;
import android.os.Build;

import org.lsposed.hiddenapibypass.HiddenApiBypass;

class DefaultHiddenApiExempter implements HiddenApiExempter {

  public DefaultHiddenApiExempter() {
  }

  @Override
  public boolean shouldExempt(Context context) {
    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.P) {
      return HiddenApiBypass.addHiddenApiExemptions("Landroid/app/QueuedWork;");
    }
    // Earlier releases do not restrict hidden APIs, so no exemption is needed.
    return true;
  }
}
