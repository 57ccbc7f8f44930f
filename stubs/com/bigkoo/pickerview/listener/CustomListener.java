package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * Stand-in for Android-PickerView's custom-layout listener (no registry here serves the library):
 * gets the caller's header layout once it is inflated, to bind its buttons.
 */
public interface CustomListener {

    void customLayout(View v);
}
