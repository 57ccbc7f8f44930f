/*
 * Lets the user pick a start time within today and the next two days on three wheels: day, hour
 * and 10-minute slot. It reports that time as epoch milliseconds. The build methods fill the full
 * option lists once in initView. For today, the hour and minute adapters are given tails of those
 * lists that start at the current time, rounded up. A shared wheel listener restores the full
 * lists or narrows them again when the day or hour changes. onShow resets the wheels to the
 * earliest slot, and submit reads each wheel's index against its adapter's current list to build a
 * Calendar.
 */
package com.mivalio.alvilix.driver.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.mivalio.alvilix.driver.R;
import com.mivalio.alvilix.driver.bridge.manager.log.PLog;
import com.didi.daijia.driver.base.ui.widget.wheelview.OnWheelChangedListener;
import com.didi.daijia.driver.base.ui.widget.wheelview.Option;
import com.didi.daijia.driver.base.ui.widget.wheelview.WheelView;
import com.didi.daijia.driver.base.ui.widget.wheelview.adapters.SimpleOptionWheelAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DatePicker extends BasePicker {

    private static final String TAG = "DatePicker";

    /**
     * Inflated root of the picker, handed out by getView.
     */
    private View mView;
    /**
     * The wheels are the left, middle and right wheels of the layout. Only the day and hour wheels
     * get the change listener, so moving the minute wheel never narrows anything.
     */
    private WheelView dayWheel;
    WheelView hourWheel;
    WheelView minuteWheel;

    private OnDateSelectedListener dateSelectedListener;

    private SimpleOptionWheelAdapter<DateItem> dayAdapter;
    SimpleOptionWheelAdapter<Integer> hourAdapter;
    SimpleOptionWheelAdapter<Integer> minuteAdapter;

    /**
     * offset is the number of days submit adds to the current date.
     */
    enum DateItem {

        TODAY(0),
        TOMORROW(1),
        DAY_AFTER_TOMORROW(2);

        private DateItem(int offset) {
            this.offset = offset;
        }

        public int offset;
    }

    /**
     * Receives the chosen time as milliseconds since the epoch, with seconds set to zero.
     */
    public interface OnDateSelectedListener {
        public void onDateSelected(long timeStamp);
    }

    public DatePicker(Context context) {
        super();
        initView(context);
    }

    /**
     * Each build method also stores its full list in a field that resetToNow and the listener
     * narrow from, so the adapters start out showing every option.
     */
    private void initView(Context context) {
        mView = LayoutInflater.from(context)
                .inflate(R.layout.layout_date_picker, null);
        dayWheel = (WheelView) mView.findViewById(R.id.wheel_left);
        hourWheel = (WheelView) mView.findViewById(R.id.wheel_middle);
        minuteWheel = (WheelView) mView.findViewById(R.id.wheel_right);
        configureWheels();
        dayAdapter
                = new SimpleOptionWheelAdapter<DateItem>(context, buildDayOptions());
        hourAdapter
                = new SimpleOptionWheelAdapter<Integer>(context, buildHourOptions());
        minuteAdapter
                = new SimpleOptionWheelAdapter<Integer>(context, buildMinuteOptions());
        dayWheel.setViewAdapter(dayAdapter);
        hourWheel.setViewAdapter(hourAdapter);
        minuteWheel.setViewAdapter(minuteAdapter);
    }

    /**
     * The wheels are non-cyclic, so scrolling stops at the ends rather than wrapping from the last
     * slot back to the first.
     */
    private void configureWheels() {
        dayWheel.setZoomCenter(true);
        hourWheel.setZoomCenter(true);
        minuteWheel.setZoomCenter(true);
        dayWheel.setCyclic(false);
        hourWheel.setCyclic(false);
        minuteWheel.setCyclic(false);
        dayWheel.addChangingListener(wheelChangeListener);
        hourWheel.addChangingListener(wheelChangeListener);
    }

    @Override
    public View getView() {
        return mView;
    }

    /**
     * Always true, so submit depends only on a listener being set.
     */
    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public void cancel() {

    }

    /**
     * Indices are looked up in each adapter's current, possibly narrowed list, so they land on the
     * values shown. For example, today with hour row 1 of a list starting at 14 and minute row 0
     * of the list 40, 50 gives today at 15:40:00.
     */
    @Override
    public void submit() {
        if (isValid() && dateSelectedListener != null) {
            Option<DateItem> dayOption
                    = dayAdapter.getOptions().get(dayWheel.getCurrentItem());
            Option<Integer> hourOption
                    = hourAdapter.getOptions().get(hourWheel.getCurrentItem());
            Option<Integer> minuteOption
                    = minuteAdapter.getOptions().get(minuteWheel.getCurrentItem());
            Calendar calendar = Calendar.getInstance();
            // Adding days through Calendar.DATE carries over month and year ends before the hour
            // and minute are overwritten.
            calendar.add(Calendar.DATE, dayOption.value.offset);
            calendar.set(Calendar.HOUR_OF_DAY, hourOption.value);
            calendar.set(Calendar.MINUTE, minuteOption.value);
            calendar.set(Calendar.SECOND, 0);
            dateSelectedListener.onDateSelected(calendar.getTimeInMillis());
        }
    }

    /**
     * Each time the picker is shown it starts again from the earliest slot at the current time.
     */
    @Override
    public void onShow() {
        resetToNow();
    }

    @Override
    public void onHide() {

    }

    /**
     * At 14:37:12 the minute rounds to 38, so the hour list starts at 14 and the minute list holds
     * 40 and 50. At 23:55:00 the minute 55 rolls the hour to 24, so day becomes tomorrow with full
     * lists. After the roll-over the limits are at most 23 and 50, so getLimitedHourOptions finds
     * a match instead of returning null.
     */
    final void resetToNow() {
        Calendar calendar = Calendar.getInstance();
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        int currentMinute = calendar.get(Calendar.MINUTE);
        // round up to the next minute; past :50 there is no later slot, so roll over to the next hour
        if (calendar.get(Calendar.SECOND) > 0) {
            ++currentMinute;
        }
        if (currentMinute > 50) {
            ++currentHour;
            currentMinute = 0;
        }
        // past 23:50 no slot is left today, so tomorrow is picked from its first slot
        int day = 0;
        if (currentHour > 23) {
            currentHour = 0;
            day = 1;
        }
        // The dayOptions index equals the day offset, so day 0 or 1 picks today or tomorrow.
        this.selectedDay = dayOptions.get(day).value;
        dayWheel.invalidateWheel(true);
        hourAdapter.setOptions(getLimitedHourOptions(hourOptions, currentHour));
        hourWheel.invalidateWheel(true);
        minuteAdapter.setOptions(getLimitedHourOptions(minuteOptions, currentMinute));
        minuteWheel.invalidateWheel(true);
        // Positions are set after the adapters are replaced, so index 0 refers to the first entry
        // of the new lists.
        dayWheel.setCurrentItem(day);
        hourWheel.setCurrentItem(0);
        minuteWheel.setCurrentItem(0);
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        dateSelectedListener = listener;
    }

    /**
     * The list order matches the DateItem offsets, which resetToNow and the listener rely on when
     * they index by wheel position.
     */
    private List<Option<DateItem>> buildDayOptions() {
        dayOptions = new ArrayList<Option<DateItem>>();

        Option<DateItem> today = new Option<DateItem>("今天", DateItem.TODAY);
        dayOptions.add(today);
        Option<DateItem> tomorrow = new Option<DateItem>("明天", DateItem.TOMORROW);
        dayOptions.add(tomorrow);
        Option<DateItem> dayAfterTomorrow
                = new Option<DateItem>("后天", DateItem.DAY_AFTER_TOMORROW);
        dayOptions.add(dayAfterTomorrow);
        return dayOptions;
    }

    /**
     * Value and index are equal for every hour, which hourLimitedItem relies on.
     */
    private List<Option<Integer>> buildHourOptions() {
        hourOptions = new ArrayList<Option<Integer>>();

        for (int i = 0; i < 24; ++i) {
            Option<Integer> hourOption = new Option<Integer>(i + "点", i);
            hourOptions.add(hourOption);
        }
        return hourOptions;
    }

    /**
     * Six slots: 0, 10, 20, 30, 40 and 50.
     */
    private List<Option<Integer>> buildMinuteOptions() {
        minuteOptions = new ArrayList<Option<Integer>>();
        for (int i = 0; i < 60; i+= 10) {
            Option<Integer> minuteOption = new Option<Integer>(i + "分", i);
            minuteOptions.add(minuteOption);
        }
        return minuteOptions;
    }

    // returns the tail of the options starting at the first value >= limitHour, or null if there is none
    final List<Option<Integer>> getLimitedHourOptions(List<Option<Integer>> allHourOptions,
            int limitHour) {
        // The search stops at the first match, which is the earliest allowed value because the
        // build methods create the lists in ascending order.
        if (allHourOptions == null || allHourOptions.isEmpty())
            return null;
        int limit = -1;
        for (int index = 0; index < allHourOptions.size(); ++index) {
            if (allHourOptions.get(index).value >= limitHour) {
                limit = index;
                break;
            }
        }
        if (limit == -1) {
            PLog.e(TAG, "[getLimitedHourOptions] limit is -1");
            return null;
        }
        // The result is a subList view backed by the full list, not a copy.
        return allHourOptions.subList(limit, allHourOptions.size());
    }

    /** Where the hour wheel's rows start in the full hour list (narrowed, they are its tail). */
    private int hourLimitedItem() {
        // A list narrowed to start at hour 14 has 10 rows, so this gives 24 - 10 = 14.
        return hourOptions.size() - hourAdapter.getItemsCount();
    }

    /**
     * Full option lists built once in initView. They are never narrowed themselves; the adapters
     * instead receive views of their tails.
     */
    List<Option<DateItem>> dayOptions;
    List<Option<Integer>> hourOptions;
    List<Option<Integer>> minuteOptions;

    /**
     * oldValue and newValue are wheel indices, so they are mapped through the option lists before
     * any comparison.
     */
    private OnWheelChangedListener wheelChangeListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            if (wheel == dayWheel) {
                // dayOptions can be indexed directly because the day adapter always holds the full
                // list.
                Option<DateItem> oldDay = dayOptions.get(oldValue);
                Option<DateItem> newDay = dayOptions.get(newValue);
                System.out.println("[onChanged] old dayItem : " + oldDay.value
                        + " , new dayItem : " + newDay.value);
                // DateItem constants compare by identity, so this only reacts when the day
                // actually changed.
                if (oldDay.value != newDay.value) {
                    if (newDay.value == DateItem.TODAY) {
                        Calendar calendar = Calendar.getInstance();
                        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
                        int currentMinute = calendar.get(Calendar.MINUTE);
                        if (calendar.get(Calendar.SECOND) > 0) {
                            ++currentMinute;
                        }
                        if (currentMinute > 50) {
                            ++currentHour;
                            currentMinute = 0;
                        }
                        if (currentHour > 23) {
                            // no slot is left today: roll on to tomorrow, which restores the lists
                            dayWheel.setCurrentItem(1);
                            return;
                        }
                        // Hour and minute both go back to row 0, the earliest allowed slot of
                        // lists narrowed with the same rounding as resetToNow.
                        hourWheel.setCurrentItem(0);
                        hourAdapter.setOptions(getLimitedHourOptions(hourOptions, currentHour));
                        hourWheel.invalidateWheel(true);
                        minuteAdapter.setOptions(
                                getLimitedHourOptions(minuteOptions, currentMinute));
                        minuteWheel.setCurrentItem(0);
                        minuteWheel.invalidateWheel(true);
                    } else {
                        // Any day other than today offers every hour and every 10-minute slot.
                        hourAdapter.setOptions(hourOptions);
                        hourWheel.invalidateWheel(true);
                        minuteAdapter.setOptions(minuteOptions);
                        minuteWheel.invalidateWheel(true);
                    }
                }
            } else if (wheel == hourWheel) {
                // The offset from hourLimitedItem() is added to map the wheel position into the full
                // hourOptions list.
                int offset = hourLimitedItem();
                // With a list starting at 14 and the index moving from 0 to 2, the offset is 14,
                // so the old hour is 14 and the new one is 16.
                Option<Integer> oldHour = hourOptions.get(oldValue + offset);
                Option<Integer> newHour = hourOptions.get(newValue + offset);
                System.out.println("[onChanged] old hour : " + oldHour.value
                        + " , new hour : " + newHour.value);

                // These Integers are compared by reference. That matches value equality here
                // because the autoboxed values 0 to 23 come from the Integer cache.
                if (oldHour.value != newHour.value) {
                    Option<DateItem> selectedWheelDayOption
                            = dayAdapter.getOptions().get(dayWheel.getCurrentItem());
                    if (selectedWheelDayOption.value == DateItem.TODAY) {
                        Calendar calendar = Calendar.getInstance();
                        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
                        int currentMinute = calendar.get(Calendar.MINUTE);
                        if (calendar.get(Calendar.SECOND) > 0) {
                            ++currentMinute;
                        }
                        if (currentMinute > 50) {
                            ++currentHour;
                            currentMinute = 0;
                        }
                        // A later hour frees every minute slot, and the current hour keeps only
                        // slots from the rounded-up minute. An hour below the current one leaves
                        // the minute list unchanged.
                        if (newHour.value > currentHour) {
                            minuteAdapter.setOptions(minuteOptions);
                            minuteWheel.invalidateWheel(true);
                        } else if (newHour.value == currentHour) {
                            minuteAdapter.setOptions(
                                    getLimitedHourOptions(minuteOptions, currentMinute));
                            minuteWheel.invalidateWheel(true);
                        }
                    } else {
                        minuteAdapter.setOptions(minuteOptions);
                        minuteWheel.invalidateWheel(true);
                    }
                }
            }
        }
    };

    DateItem selectedDay;
}
