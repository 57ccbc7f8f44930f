/*
 * Puts a DatePicker inside a BottomUpSelectWindow and reports the chosen time to an
 * ITimerCallback. A pick first starts the window's animated dismiss, then passes the milliseconds
 * to the callback if one is set.
 */
package com.didi.daijia.driver.base.ui.widget.timepick;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class PreOrderTimePicker implements ITimePicker {
    private Context context;

    private ITimerCallback timerCallback;

    // 弹窗
    private BottomUpSelectWindow window;

    public PreOrderTimePicker(Context context) {
        this.context = context;

        this.window = new BottomUpSelectWindow(context);

        DatePicker datePicker = new DatePicker(context);
        datePicker.setOnDatePickListener(new DatePicker.OnDatePickListener() {
            @Override
            public void onDatePicked(long timeInMillis) {
                window.dismiss();
                if (timerCallback != null) {
                    timerCallback.onSelected(timeInMillis);
                }
            }
        });
        window.setSubmitableView(datePicker);
    }

    @Override
    public void setTimerCallback(ITimerCallback callback) {
        this.timerCallback = callback;
    }

    @Override
    public void dismiss() {
        if (this.window != null) {
            this.window.dismiss();
        }
    }

    @Override
    public void show() {
        // Showing needs an Activity, whose decor view serves as the parent; with any other
        // context, show() does nothing.
        if (!(context instanceof Activity)) {
            return;
        }

        if (window != null) {
            View parentView = ((Activity) context).getWindow().getDecorView();
            window.show(parentView);
        }
    }
}
