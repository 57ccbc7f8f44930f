package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

/**
 * Stand-in for Android-PickerView's time picker builder (no registry here serves the library), under
 * the short names the app calls: s the custom header layout, k the wheel text size (sp), t the line
 * spacing (kept: the platform wheel spaces its own rows), d whether the wheels wrap around, n the header's background colour, x the date range,
 * r the column labels, l the selected date, J which of year, month, day, hour, minute and second
 * show; b builds the picker.
 */
public class TimePickerBuilder {
    public final Context context;
    public final OnTimeSelectListener listener;
    public int layoutRes;
    public CustomListener customListener;
    public int textSize = 18;
    public float lineSpacing = 1.6f;
    public boolean cyclic = true;
    public Integer headerColor;
    public Calendar startDate;
    public Calendar endDate;
    public Calendar selectedDate;
    public String[] labels = {"", "", "", "", "", ""};
    public boolean[] types = {true, true, true, false, false, false};

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public TimePickerBuilder s(int layoutRes, CustomListener customListener) {
        this.layoutRes = layoutRes;
        this.customListener = customListener;
        return this;
    }

    public TimePickerBuilder k(int textSize) {
        this.textSize = textSize;
        return this;
    }

    public TimePickerBuilder t(float lineSpacing) {
        this.lineSpacing = lineSpacing;
        return this;
    }

    public TimePickerBuilder d(boolean cyclic) {
        this.cyclic = cyclic;
        return this;
    }

    public TimePickerBuilder n(int headerColor) {
        this.headerColor = headerColor;
        return this;
    }

    public TimePickerBuilder x(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        return this;
    }

    public TimePickerBuilder r(String year, String month, String day, String hour, String minute, String second) {
        this.labels = new String[]{year, month, day, hour, minute, second};
        return this;
    }

    public TimePickerBuilder l(Calendar selectedDate) {
        this.selectedDate = selectedDate;
        return this;
    }

    public TimePickerBuilder J(boolean[] types) {
        this.types = types;
        return this;
    }

    public TimePickerView b() {
        return new TimePickerView(this);
    }
}
