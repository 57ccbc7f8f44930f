package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/**
 * Stand-in for Android-PickerView's time listener (no registry here serves the library): hears the
 * time the picker hands back.
 */
public interface OnTimeSelectListener {

    void onTimeSelect(Date date, View v);
}
