/*
 * Starts the login flow from a click. It registers the fragment's loginListener first, so the
 * listener is in place before go2Login opens the login screen with the view's context.
 */
package com.didi.sdk.safety.onealarm;

import android.view.View;

import com.didi.unifylogin.api.OneLoginFacade;

class LoginClickListener implements View.OnClickListener{

    final SafetyOneAlarmFragment fragment;

    LoginClickListener(SafetyOneAlarmFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(View v) {
        OneLoginFacade.getFunction().addLoginListener(fragment.loginListener);
        OneLoginFacade.getAction().go2Login(v.getContext());
    }
}
