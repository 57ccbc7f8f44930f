/*
 * Retry handler for the car-info error state. It hides the error view, shows the main car-info
 * block with its sub-section hidden, then schedules a new emergency-info request 500 ms later.
 */
package com.didi.sdk.safety.onealarm;

import android.view.View;

import com.didi.sdk.util.UiThreadHandler;

class CarInfoErrorClickListener implements View.OnClickListener{

    final SafetyOneAlarmFragment fragment;

    CarInfoErrorClickListener(SafetyOneAlarmFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(View v) {
        fragment.ll_alarm_car_info_error_wrapper.setVisibility(View.GONE);
        fragment.ll_alarm_car_info.setVisibility(View.VISIBLE);
        fragment.ll_alarm_sub_car_info.setVisibility(View.GONE);
        // The runnable reaches the fragment through this listener's fragment field.
        UiThreadHandler.postOnceDelayed(new CarInfoRefreshRunnable(CarInfoErrorClickListener.this), 500);
    }
}
