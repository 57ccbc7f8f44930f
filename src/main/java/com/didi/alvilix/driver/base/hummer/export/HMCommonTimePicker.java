/*
 * Wraps a date-time picker from the pickerview library for script use. The constructor configures
 * a TimePickerBuilder with a custom layout, finish and cancel handlers, and a selection listener,
 * and the setters keep adjusting that builder. show builds the TimePickerView from the builder on
 * its first call and reuses that view afterwards. A chosen date reaches script through the stored
 * JSCallback as epoch milliseconds.
 */
package com.didi.alvilix.driver.base.hummer.export;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.didi.alvilix.driver.base.R;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.core.engine.JSCallback;

import java.util.Calendar;
import java.util.Date;

@Component("HMCommonTimePicker")
public class HMCommonTimePicker {

    private Context mContext;

    private TimePickerBuilder mTimePickerBuilder;

    private TimePickerView mTimePicker;

    /**
     * This is the script callback for a chosen time; while it is null, selections are dropped.
     */
    private JSCallback mCB;

    public HMCommonTimePicker(Context context) {
        mContext = context;

        mTimePickerBuilder = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // mCB is read at selection time, so a callback set after construction or after
                // show is still used.
                if (mCB != null) {
                    long time = date.getTime();
                    mCB.call(time);
                }
            }
        }).s(R.layout.pickerview_custom_time, new CustomListener() {

            @Override
            public void customLayout(View v) {
                // Both handlers call into mTimePicker, which is assigned only in show, so they
                // rely on the picker having been built there first.
                final TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                ImageView ivCancel = (ImageView) v.findViewById(R.id.iv_cancel);

                tvFinish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mTimePicker.G();
                        mTimePicker.f();
                    }
                });

                ivCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mTimePicker.f();

                    }
                });

            }
        }).k(18)
                .t(1.2f)
                .d(false)
                .n(-1);
    }

    @JsMethod("show")
    public void show() {
        // The view is built lazily on the first show, and later calls reuse the same view.
        if (mTimePicker == null) {
            mTimePicker = mTimePickerBuilder.b();
        }
        mTimePicker.x();
    }

    @JsMethod("dismiss")
    public void dismiss() {
        // Before any show there is no picker, so dismiss does nothing.
        if (mTimePicker != null) {
            mTimePicker.f();
        }
    }

    @JsMethod("setDateRange")
    public void setDateRange(long startTime, long endTime) {
        // Both bounds are epoch milliseconds converted to Calendar in the device's default time
        // zone; 0 becomes midnight, 1 January 1970 UTC.
        Calendar startDate = Calendar.getInstance();
        startDate.setTimeInMillis(startTime);
        Calendar endDate = Calendar.getInstance();
        endDate.setTimeInMillis(endTime);

        mTimePickerBuilder.x(startDate, endDate);
    }

    @JsMethod("setLabel")
    public void setLabel(String labelYear,String labelMonth, String labelDay, String labelHour, String labelMinute, String labelSecond) {
        // Labels are forwarded as given, nulls included, in year-to-second order.
        mTimePickerBuilder.r(labelYear, labelMonth, labelDay, labelHour, labelMinute, labelSecond);
    }

    @JsMethod("setSelectDate")
    public void setSelectDate(long selectDate) {
        Calendar scDate = Calendar.getInstance();
        // The value is interpreted as epoch milliseconds in the default time zone, as in
        // setDateRange.
        scDate.setTimeInMillis(selectDate);

        mTimePickerBuilder.l(scDate);
    }

    @JsMethod("setShowLabel")
    public void setShowLabel(boolean year, boolean month, boolean day, boolean hour, boolean minute, boolean second) {
        // The flags are packed in the fixed order year, month, day, hour, minute, second.
        mTimePickerBuilder.J(new boolean[]{year, month, day, hour, minute, second});
    }

    @JsMethod("setTimeSelectListener")
    public void setTimeSelectListener(JSCallback callback) {
        // This replaces any earlier callback; passing null stops forwarding selections to script.
        mCB = callback;
    }

}
