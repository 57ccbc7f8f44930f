package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

/**
 * Stand-in for Android-PickerView's time picker (no registry here serves the library): a dialog with
 * the caller's header over one number wheel per shown column (year, month, day, hour, minute,
 * second, each followed by its label). x shows it, f dismisses it, G hands the wheels' time, kept
 * within the builder's range, to the time listener.
 */
public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final TimePickerBuilder builder;
    private final Dialog dialog;
    private final View header;
    private final NumberPicker[] wheels = new NumberPicker[FIELDS.length];
    private final Calendar current = Calendar.getInstance();

    public TimePickerView(TimePickerBuilder builder) {
        this.builder = builder;
        if (builder.selectedDate != null) {
            current.setTimeInMillis(builder.selectedDate.getTimeInMillis());
        }
        current.set(Calendar.MILLISECOND, 0);
        clamp();
        LinearLayout root = new LinearLayout(builder.context);
        root.setOrientation(LinearLayout.VERTICAL);
        header = LayoutInflater.from(builder.context).inflate(builder.layoutRes, root, false);
        if (builder.headerColor != null) {
            header.setBackgroundColor(builder.headerColor);
        }
        root.addView(header);
        LinearLayout row = new LinearLayout(builder.context);
        row.setGravity(Gravity.CENTER);
        for (int i = 0; i < FIELDS.length; i++) {
            if (i >= builder.types.length || !builder.types[i]) {
                continue;
            }
            final int field = FIELDS[i];
            NumberPicker wheel = new NumberPicker(builder.context);
            wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, builder.textSize,
                    builder.context.getResources().getDisplayMetrics()));
            wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    current.set(field, field == Calendar.MONTH ? newVal - 1 : newVal);
                    refresh();
                }
            });
            wheels[i] = wheel;
            row.addView(wheel);
            TextView label = new TextView(builder.context);
            label.setText(builder.labels[i]);
            row.addView(label);
        }
        root.addView(row);
        refresh();
        dialog = new Dialog(builder.context);
        dialog.setContentView(root);
        if (builder.customListener != null) {
            builder.customListener.customLayout(header);
        }
    }

    /** Keeps the time within the range, then sets each wheel's bounds and value from it. */
    private void refresh() {
        clamp();
        for (int i = 0; i < FIELDS.length; i++) {
            NumberPicker wheel = wheels[i];
            if (wheel == null) {
                continue;
            }
            int field = FIELDS[i];
            int offset = field == Calendar.MONTH ? 1 : 0;
            int min = field == Calendar.YEAR && builder.startDate != null
                    ? builder.startDate.get(Calendar.YEAR) : current.getActualMinimum(field) + offset;
            int max = field == Calendar.YEAR && builder.endDate != null
                    ? builder.endDate.get(Calendar.YEAR) : current.getActualMaximum(field) + offset;
            if (field == Calendar.YEAR && builder.startDate == null) {
                min = current.get(Calendar.YEAR) - 100;
                max = builder.endDate == null ? current.get(Calendar.YEAR) + 100 : max;
            }
            wheel.setMinValue(Math.min(min, max));
            wheel.setMaxValue(max);
            wheel.setWrapSelectorWheel(builder.cyclic);
            wheel.setValue(current.get(field) + offset);
        }
    }

    private void clamp() {
        if (builder.startDate != null && current.before(builder.startDate)) {
            current.setTimeInMillis(builder.startDate.getTimeInMillis());
        }
        if (builder.endDate != null && current.after(builder.endDate)) {
            current.setTimeInMillis(builder.endDate.getTimeInMillis());
        }
    }

    public void x() {
        dialog.show();
    }

    public void f() {
        dialog.dismiss();
    }

    public void G() {
        if (builder.listener != null) {
            builder.listener.onTimeSelect(current.getTime(), header);
        }
    }
}
