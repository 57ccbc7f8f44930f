/*
 * NumberPicker subclass that recolors its text input and its selection divider. Every addView
 * overload is routed through updateTextColor, so an EditText child added by any path gets the
 * fixed 0xFF333333 text color. The divider color is set by reflection on the framework's private
 * mSelectionDivider field.
 */
package com.didi.sdk.safety.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import java.lang.reflect.Field;

public class SafetyDNumberPicker extends NumberPicker {
    private int mTextColor = 0xff333333;

    public SafetyDNumberPicker(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    public void setTextColor(int color) {
        // Stores the value only; the superclass method is not called.
        mTextColor = color;
    }

    @Override
    public void addView(View child) {
        super.addView(child);
        updateTextColor(child);
    }

    @Override
    public void addView(View child, int index) {
        super.addView(child, index);
        updateTextColor(child);
    }

    @Override
    public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        updateTextColor(child);
    }

    @Override
    public void addView(View child, android.view.ViewGroup.LayoutParams params) {
        super.addView(child, params);
        updateTextColor(child);
    }

    @Override
    public void addView(View child, int width, int height) {
        super.addView(child, width, height);
        updateTextColor(child);
    }

    private void updateTextColor(View view) {
        // Children that are not EditText are left untouched.
        if (view instanceof EditText) {
            ((EditText) view).setTextColor(0xFF333333);
        }
    }

    /**
     * Replaces the divider drawable of the picker via reflection.
     */
    public void setNumberPickerDividerColor(int color) {
        // Scans fields declared on NumberPicker itself; if none has that name the loop ends and
        // nothing changes.
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pickerField : pickerFields) {
            if (pickerField.getName().equals("mSelectionDivider")) {
                pickerField.setAccessible(true);
                try {
                    pickerField.set(this, new ColorDrawable(color));
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                // Stops after the first match; an IllegalAccessException is printed and the
                // divider is left as it was.
                break;
            }
        }
    }
}
