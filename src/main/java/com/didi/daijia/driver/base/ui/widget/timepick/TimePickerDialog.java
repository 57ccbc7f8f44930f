/*
 * Chooses between two SDK pickers by startTime: POINT_TIME selects a CommonTimePicker, and any
 * other value selects an RTTimePicker whose days start at startTime. init must be called first,
 * because it stores the settings and creates only the picker for that case. setTimerCallback, show
 * and dismiss then act on that one picker. Times from the RTTimePicker reach the callback one day
 * earlier than the picker reports them.
 */
package com.didi.daijia.driver.base.ui.widget.timepick;

import androidx.fragment.app.FragmentManager;

import com.didi.sdk.view.picker.CommonTimePicker;

/**
 * 其实是两种时间器
 * CommonTimePicker——日期+小时+分钟
 * RTTimePicker——从起始时间开始的日期+小时+分钟
 */

public class TimePickerDialog implements ITimePicker {

    /**
     * The startTime value that means no start time was given.
     */
    private static final long POINT_TIME = 0L;
    private int appointmentDay;
    private long lastSelectedTime;
    private long startTime;

    private FragmentManager fragmentManager;
    private CommonTimePicker commonPicker;
    private RTTimePicker rtPicker;

    public TimePickerDialog(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void setTimerCallback(final ITimerCallback callback) {
        if (startTime == POINT_TIME) {
            commonPicker.setTimeListener(l -> notifySelected(callback, l));
        } else {
            rtPicker.setTimeListener(l -> notifySelectedMinusDay(callback, l));
        }
    }

    private static void notifySelected(ITimerCallback callback, long aLong) {
        if (callback != null) {
            callback.onSelected(aLong);
        }
    }

    private static void notifySelectedMinusDay(ITimerCallback callback, long aLong) {
        if (callback != null) {
            // 减去一天的毫秒数
            callback.onSelected(aLong - 86400000L);
        }
    }

    @Override
    public void dismiss() {
        if (startTime == POINT_TIME) {
            commonPicker.dismissAllowingStateLoss();
        } else {
            rtPicker.dismissAllowingStateLoss();
        }
    }

    /**
     * Calling init again with the other kind of startTime creates the other picker; the earlier
     * one stays in its field but is no longer used.
     */
    public void init(long lastSelectedTime, long startTime, int appointmentDay) {
        this.lastSelectedTime = lastSelectedTime;
        this.appointmentDay = appointmentDay;
        this.startTime = startTime;
        if (startTime == POINT_TIME) {
            commonPicker = new CommonTimePicker();
        } else {
            rtPicker = new RTTimePicker();
        }
    }

    @Override
    public void show() {
        // Both branches offer the whole day (hours 0 to 24), an earliest delta of 0 and no "now"
        // choice. A lastSelectedTime of 0 or less skips setLastSelectedTime.
        if (startTime == POINT_TIME) {
            commonPicker.setAppointmentDay(appointmentDay);
            commonPicker.setEarliestDelta(0);
            commonPicker.setIsSupportNow(false);
            commonPicker.setBeginHourInDay(0);
            commonPicker.setEndHourInDay(24);
            if (lastSelectedTime > 0) {
                commonPicker.setLastSelectedTime(lastSelectedTime);
            }
            commonPicker.show(fragmentManager, "abstimepickerview");
        } else {
            rtPicker.setAppointmentDay(appointmentDay);
            rtPicker.setEarliestDelta(0);
            rtPicker.setIsSupportNow(false);
            rtPicker.setBeginHourInDay(0);
            rtPicker.setEndHourInDay(24);
            // Passes startTime on so that getDayList counts its three days from it.
            rtPicker.setStartTime(startTime);
            if (lastSelectedTime > 0) {
                rtPicker.setLastSelectedTime(lastSelectedTime);
            }
            rtPicker.show(fragmentManager, "abstimepickerview");
        }
    }
}
