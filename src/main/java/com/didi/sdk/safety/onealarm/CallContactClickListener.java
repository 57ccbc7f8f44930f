/*
 * Click listener bound to one contact's phone number; it passes that number and the fragment's
 * host activity to the fragment's callContact.
 */
package com.didi.sdk.safety.onealarm;

import android.view.View;

class CallContactClickListener  implements View.OnClickListener {

    final SafetyOneAlarmFragment fragment;
    final String phone;

    CallContactClickListener(SafetyOneAlarmFragment fragment, String phone) {
        this.fragment = fragment;
        this.phone = phone;
    }

    @Override
    public void onClick(View v) {
        fragment.callContact(phone, fragment.getActivity());
    }
}
