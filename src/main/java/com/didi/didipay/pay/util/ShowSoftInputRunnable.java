/*
 * Gives a view focus, then asks the input method service to show the soft keyboard for it,
 * packaged as a Runnable.
 */
package com.didi.didipay.pay.util;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class ShowSoftInputRunnable
  implements Runnable
{
  final View focusView;

  ShowSoftInputRunnable(View view)
  {
    this.focusView = view;
  }

  public void run()
  {
    // Focusability is enabled first because requestFocus does nothing on a view that cannot take
    // focus.
    this.focusView.setFocusable(true);
    this.focusView.setFocusableInTouchMode(true);
    this.focusView.requestFocus();
    InputMethodManager inputManager = (InputMethodManager)this.focusView.getContext().getSystemService("input_method");
    inputManager.showSoftInput(this.focusView, 0);
  }
}
