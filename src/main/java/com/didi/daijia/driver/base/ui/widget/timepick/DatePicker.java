/*
 * Lets the user pick a day (today, tomorrow or the day after), an hour, and a minute in ten-minute
 * steps on three wheels, and reports the result as epoch milliseconds. Each adapter holds either
 * the full option list or a tail of it from getLimitedOptions, so times already past today are
 * left out. onShow calls resetToNow, which selects the earliest allowed time. Moving the day or
 * hour wheel then trims or restores the lists through the shared wheel listener. submit reads the
 * current wheel indexes against the adapters' current lists.
 */
package com.didi.daijia.driver.base.ui.widget.timepick;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.didi.daijia.driver.base.R;
import com.didi.alvilix.driver.base.log.DJLog;
import com.didi.daijia.driver.base.ui.widget.wheelview.OnWheelChangedListener;
import com.didi.daijia.driver.base.ui.widget.wheelview.Option;
import com.didi.daijia.driver.base.ui.widget.wheelview.WheelView;
import com.didi.daijia.driver.base.ui.widget.wheelview.adapters.SimpleOptionWheelAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DatePicker extends SubmitableView {
    private final static String TAG = "DatePicker";

    /**
     * offset is the number of days that submit adds to the current date.
     */
    public enum DateItem {
        TODAY(0),
        TOMORROW(1),
        DAY_AFTER_TOMORROW(2);

        public int offset = 0;

        DateItem(int offset) {
            this.offset = offset;
        }

        /**
         * Returns a new array on each call, in declaration order.
         */
        public static DateItem[] getAll() {
            return new DateItem[] {
                    TODAY, TOMORROW, DAY_AFTER_TOMORROW
            };
        }
    }

    private View contentView;

    // 今日、明天、后天 or 时 or 分
    private WheelView leftWheel;
    private WheelView middleWheel;
    private WheelView rightWheel;

    // 今日、明天、后天
    private SimpleOptionWheelAdapter<DateItem> dateAdapter;
    /**
     * The full lists are kept so the adapters can be restored after a trimmed list was shown; the
     * create methods fill them.
     */
    private List<Option<DateItem>> dateOptions;

    // 0-23
    private SimpleOptionWheelAdapter<Integer> hourAdapter;
    private List<Option<Integer>> hourOptions;

    // 00、 10、20、30、40、50
    private SimpleOptionWheelAdapter<Integer> minuteAdapter;
    private List<Option<Integer>> minuteOptions;

    /**
     * Reacts only to the day and hour wheels, because configureWheels never registers it on the
     * minute wheel.
     */
    private OnWheelChangedListener wheelChangedListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldIndex, int newIndex) {
            final int id = wheel.getId();

            if (id == R.id.wheel_left) {
                onLeftChanged(wheel, oldIndex, newIndex);
            } else if (id == R.id.wheel_middle) {
                onMiddleChanged(wheel, oldIndex, newIndex);
            }
        }

        // Records the option at the new index as the selected day. Choosing today recomputes the
        // limits from the clock, while tomorrow and the day after get the full hour and minute
        // lists back.
        private void onLeftChanged(WheelView wheel, int oldIndex, int newIndex) {
            Option<DateItem> oldOption = dateOptions.get(newIndex);
            selectedDateItem = oldOption.value;

            switch (oldOption.value) {
                case TODAY:
                    resetToNow();
                    break;
                case TOMORROW:
                case DAY_AFTER_TOMORROW:
                    hourAdapter.setOptions(hourOptions);
                    middleWheel.invalidateWheel(true);
                    minuteAdapter.setOptions(minuteOptions);
                    rightWheel.invalidateWheel(true);
                    break;
            }
        }

        // Minute limits matter only for today, and only while the earliest offered hour (index 0)
        // is selected; leaving index 0 restores the full minute list. Example at 14:37:10: the
        // limit rounds up to 38, so the minutes become 40 and 50. At 14:52 the limit exceeds 50,
        // so no slot remains in this hour. The minutes then start at 0 and, if the first hour
        // shown is still 14, the hours are trimmed to start at 15.
        private void onMiddleChanged(WheelView wheel, int oldIndex, int newIndex) {
            if (selectedDateItem != DateItem.TODAY) {
                return;
            }

            if (newIndex == 0) {
                Calendar calendar = Calendar.getInstance();
                int minuteLimit = calendar.get(Calendar.MINUTE);
                int hourLimit = calendar.get(Calendar.HOUR_OF_DAY);
                if (calendar.get(Calendar.SECOND) > 0) {
                    minuteLimit += 1;
                }

                if (minuteLimit > 50) {
                    minuteLimit = 0;
                    Option<Integer> selected = hourAdapter.getOptions().get(newIndex);
                    if (selected.value == hourLimit) {
                        hourAdapter.setOptions(getLimitedOptions(hourOptions, hourLimit + 1));
                        middleWheel.invalidateWheel(true);
                    }
                }

                minuteAdapter.setOptions(getLimitedOptions(minuteOptions, minuteLimit));
            } else if (oldIndex == 0) {
                minuteAdapter.setOptions(minuteOptions);
            }

            // In both of these cases the minute list was replaced, so the wheel is redrawn and
            // moved to its first entry.
            if (oldIndex == 0 || newIndex == 0) {
                rightWheel.invalidateWheel(true);
                rightWheel.setCurrentItem(0);
            }
        }
    };

    private DateItem selectedDateItem;

    private OnDatePickListener pickListener;

    public DatePicker(Context context) {
        initViews(context);
    }

    /**
     * Non-cyclic wheels treat the first and last options as ends rather than neighbours.
     */
    private void configureWheels() {
        leftWheel.setZoomCenter(true);
        middleWheel.setZoomCenter(true);
        rightWheel.setZoomCenter(true);

        leftWheel.setCyclic(false);
        middleWheel.setCyclic(false);
        rightWheel.setCyclic(false);

        leftWheel.addChangingListener(wheelChangedListener);
        middleWheel.addChangingListener(wheelChangedListener);
    }

    @Override
    public void reset() {

    }

    @Override
    public View getView() {
        return contentView;
    }

    @Override
    public boolean isSubmitEnabled() {
        // This view never blocks submission.
        return true;
    }

    @Override
    public void onHide() {

    }

    @Override
    public void onShow() {
        // Each show moves the wheels back to the earliest time still available.
        resetToNow();
    }

    @Override
    public void submit() {
        if (!isSubmitEnabled() || pickListener == null) {
            return;
        }

        // Wheel indexes point into the adapters' current lists, which may be trimmed, not into the
        // full lists.
        Option<DateItem> date = dateAdapter.getOptions().get(leftWheel.getCurrentItem());
        Option<Integer> hour = hourAdapter.getOptions().get(middleWheel.getCurrentItem());
        Option<Integer> minute = minuteAdapter.getOptions().get(rightWheel.getCurrentItem());

        // Starts from now, shifts by the day offset, then sets the clock time. Example: TOMORROW
        // with 9 and 30 gives tomorrow at 09:30:00 local time.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, date.value.offset);
        calendar.set(Calendar.HOUR_OF_DAY, hour.value);
        calendar.set(Calendar.MINUTE, minute.value);
        calendar.set(Calendar.SECOND, 0);

        pickListener.onDatePicked(calendar.getTimeInMillis());
    }

    private List<Option<DateItem>> createDateOptions() {
        dateOptions = new ArrayList<>();

        Option<DateItem> todayOption = new Option<>("今天", DateItem.TODAY);
        dateOptions.add(todayOption);

        Option<DateItem> tomorrowOption = new Option<>("明天", DateItem.TOMORROW);
        dateOptions.add(tomorrowOption);

        Option<DateItem> dayAfterTomorrowOption = new Option<>("后天", DateItem.DAY_AFTER_TOMORROW);
        dateOptions.add(dayAfterTomorrowOption);

        return dateOptions;
    }

    /**
     * Builds 24 options with values 0 to 23, each labelled with its number plus a unit suffix, and
     * stores them in hourOptions.
     */
    private List<Option<Integer>> createHourOptions() {
        hourOptions = new ArrayList<>();

        for (int i = 0; i < 24; ++i) {
            Option<Integer> hour = new Option<>(i + "点", i);
            hourOptions.add(hour);
        }

        return hourOptions;
    }

    /**
     * Six options with values 0, 10, 20, 30, 40 and 50.
     */
    private List<Option<Integer>> createMinuteOptions() {
        minuteOptions = new ArrayList<>();

        for (int i = 0; i < 60; i += 10) {
            Option<Integer> minute = new Option<>(i + "分", i);
            minuteOptions.add(minute);
        }

        return minuteOptions;
    }

    /**
     * Returns a subList view starting at the first option whose value is at least limit, so it
     * relies on ascending values. It returns null for an empty list or when no option qualifies.
     * Example: minutes with limit 23 give [30, 40, 50].
     */
    private List<Option<Integer>> getLimitedOptions(List<Option<Integer>> options, int limit) {
        if (options == null || options.isEmpty()) {
            return null;
        }

        int li = -1;
        for (int i = 0; i < options.size(); ++i) {
            Option<Integer> option = options.get(i);
            if (option.value >= limit) {
                li = i;
                break;
            }
        }

        if (li == -1) {
            DJLog.d(TAG, "[getLimitedHourOptions] limit is -1");
            return null;
        }

        return options.subList(li, options.size());
    }

    /**
     * The adapters are built from the create methods, so the full lists exist before resetToNow or
     * a wheel change trims them.
     */
    private void initViews(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_date_picker, null);
        leftWheel = (WheelView) contentView.findViewById(R.id.wheel_left);
        middleWheel = (WheelView) contentView.findViewById(R.id.wheel_middle);
        rightWheel = (WheelView) contentView.findViewById(R.id.wheel_right);

        configureWheels();

        dateAdapter = new SimpleOptionWheelAdapter<>(context, createDateOptions());
        hourAdapter = new SimpleOptionWheelAdapter<>(context, createHourOptions());
        minuteAdapter = new SimpleOptionWheelAdapter<>(context, createMinuteOptions());

        leftWheel.setViewAdapter(dateAdapter);
        middleWheel.setViewAdapter(hourAdapter);
        rightWheel.setViewAdapter(minuteAdapter);
    }

    /**
     * Selects today, or tomorrow when no time remains today, and the earliest allowed time. For
     * example, at 09:52 the result is 10:00, and at 09:20:00 it is 09:20.
     */
    private void resetToNow() {
        int dayIndex = 0;

        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        if (calendar.get(Calendar.SECOND) > 0) {
            minute += 1;
        }

        if (minute > 50) {
            minute = 0;
            hour += 1;
        }

        // The hour passes 23 only after 23:50. For example, at 23:55 the hour becomes 0 on
        // tomorrow, and both limits then keep the full lists.
        if (hour > 23) {
            hour = 0;
            dayIndex = 1;
        }
        // onMiddleChanged checks selectedDateItem to decide whether to trim the minutes.
        selectedDateItem = dateOptions.get(dayIndex).value;

        leftWheel.invalidateWheel(true);
        hourAdapter.setOptions(getLimitedOptions(hourOptions, hour));
        middleWheel.invalidateWheel(true);
        minuteAdapter.setOptions(getLimitedOptions(minuteOptions, minute));
        rightWheel.invalidateWheel(true);

        // Selections are made after the lists are replaced, so index 0 lands on the earliest
        // allowed hour and minute.
        leftWheel.setCurrentItem(dayIndex);
        middleWheel.setCurrentItem(0);
        rightWheel.setCurrentItem(0);
    }

    public void setOnDatePickListener(OnDatePickListener listener) {
        this.pickListener = listener;
    }

    public interface OnDatePickListener {
        void onDatePicked(long timeInMillis);
    }
}
