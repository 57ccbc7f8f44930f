package com.didi.sdk.view.picker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Picks a time to book: day, hour and minute columns as a tree, with what can be picked set by
 * the time strategy. The first day starts at the earliest bookable time; a day whose bookable
 * hours are all past is skipped. Confirming hands the time in milliseconds to the time listener.
 */
public class TimePicker extends TreePicker<PickerString> {

    protected TimeStrategy mTimeStrategy = new TimeStrategy();
    private OnTimeSelectedListener mTimeListener;
    private long mLastSelectedTime;
    /** 1 when the earliest bookable time's day has no bookable hour left, so days start a day later. */
    private int mFirstDayOffset;
    /** The earliest bookable time the shown day column was built from. */
    protected Calendar mDayListBase;

    public void setTimeListener(OnTimeSelectedListener listener) {
        mTimeListener = listener;
    }

    /** How many days can be picked. */
    public void setAppointmentDay(int days) {
        mTimeStrategy.appointmentDay = days;
    }

    /** Minutes from now to the earliest time that can be picked. */
    public void setEarliestDelta(int minutes) {
        mTimeStrategy.earliestDelta = minutes;
    }

    public void setIsSupportNow(boolean supportNow) {
        mTimeStrategy.isSupportNow = supportNow;
    }

    public void setBeginHourInDay(int hour) {
        mTimeStrategy.beginHourInDay = hour;
    }

    public void setEndHourInDay(int hour) {
        mTimeStrategy.endHourInDay = hour;
    }

    /** The time shown first: the first time that can be picked from it on. */
    public void setLastSelectedTime(long time) {
        mLastSelectedTime = time;
    }

    @Override
    public void initView() {
        List<PickerDataNode<PickerString>> data = appendCustomData(getDayList());
        setPickerData(data);
        if (mLastSelectedTime > 0) {
            int[] index = indexOfTime(data, mLastSelectedTime);
            if (index != null) {
                setInitialSelect(index);
            }
        }
        super.initView();
    }

    /** The day column, each day holding its hours and each hour its minutes. */
    public List<PickerDataNode<PickerString>> getDayList() {
        Calendar first = mTimeStrategy.getLatestAvailableCalendar();
        List<PickerDataNode<PickerString>> firstDayHours = toNodes(
                mTimeStrategy.getHour(first.get(Calendar.HOUR_OF_DAY)));
        for (PickerDataNode<PickerString> hour : firstDayHours) {
            boolean firstHour = Integer.parseInt(hour.data.getSimpleData()) == first.get(Calendar.HOUR_OF_DAY);
            hour.pointList = firstHour ? toNodes(mTimeStrategy.getMinute(first.get(Calendar.MINUTE))) : getMinuteList();
        }
        mFirstDayOffset = firstDayHours.isEmpty() ? 1 : 0;
        mDayListBase = first;
        String[] labels = new String[Math.max(mTimeStrategy.appointmentDay, 1)];
        for (int i = 0; i < labels.length; i++) {
            Calendar day = TimeStrategy.startOfDay(first);
            day.add(Calendar.DAY_OF_MONTH, i + mFirstDayOffset);
            labels[i] = mTimeStrategy.formatTimeMillionsToMonthDayWeek(getResources(), day, true);
        }
        List<PickerDataNode<PickerString>> days = toNodes(mTimeStrategy.getDay(getResources(), labels));
        int firstDay = mTimeStrategy.isSupportNow ? 1 : 0;
        for (int i = firstDay; i < days.size(); i++) {
            days.get(i).pointList = i == firstDay && mFirstDayOffset == 0 ? firstDayHours : getHourList();
        }
        return days;
    }

    /** The hours of a whole day, each holding its minutes. */
    public List<PickerDataNode<PickerString>> getHourList() {
        List<PickerDataNode<PickerString>> hours = toNodes(mTimeStrategy.getHour(0));
        for (PickerDataNode<PickerString> hour : hours) {
            hour.pointList = getMinuteList();
        }
        return hours;
    }

    /** The minutes of a whole hour. */
    public List<PickerDataNode<PickerString>> getMinuteList() {
        return toNodes(mTimeStrategy.getMinute(0));
    }

    /** Lets a subclass mark or change the tree before it is shown. */
    public List<PickerDataNode<PickerString>> appendCustomData(List<PickerDataNode<PickerString>> list) {
        return list;
    }

    /**
     * The time in milliseconds of the chosen day, hour and minute, counting days from the given
     * earliest bookable time's day; "now" is that time itself.
     */
    public long onResultConvert(Calendar calendar, List<PickerString> data, int[] index) {
        int dayIndex = index[0] - (mTimeStrategy.isSupportNow ? 1 : 0);
        if (dayIndex < 0 || data.size() < 3) {
            return calendar.getTimeInMillis();
        }
        Calendar result = TimeStrategy.startOfDay(calendar);
        result.add(Calendar.DAY_OF_MONTH, dayIndex + mFirstDayOffset);
        result.set(Calendar.HOUR_OF_DAY, Integer.parseInt(data.get(1).getSimpleData()));
        result.set(Calendar.MINUTE, Integer.parseInt(data.get(2).getSimpleData()));
        return result.getTimeInMillis();
    }

    @Override
    public void confirmSelectAndCallback() {
        super.confirmSelectAndCallback();
        if (mTimeListener != null) {
            int[] index = getSelectedIndex();
            boolean now = mTimeStrategy.isSupportNow && index[0] == 0;
            Calendar base = now || mDayListBase == null ? mTimeStrategy.getLatestAvailableCalendar() : mDayListBase;
            mTimeListener.onTimeSelected(onResultConvert(base, getSelectedData(), index));
        }
    }

    /** The indexes of the first time in the tree at or after the given one. */
    private int[] indexOfTime(List<PickerDataNode<PickerString>> days, long time) {
        Calendar base = mTimeStrategy.getLatestAvailableCalendar();
        for (int i = 0; i < days.size(); i++) {
            List<PickerDataNode<PickerString>> hours = days.get(i).pointList;
            for (int j = 0; hours != null && j < hours.size(); j++) {
                List<PickerDataNode<PickerString>> minutes = hours.get(j).pointList;
                for (int k = 0; minutes != null && k < minutes.size(); k++) {
                    int[] index = {i, j, k};
                    List<PickerString> data = Arrays.asList(days.get(i).data, hours.get(j).data, minutes.get(k).data);
                    if (onResultConvert(base, data, index) >= time) {
                        return index;
                    }
                }
            }
        }
        return null;
    }

    private static List<PickerDataNode<PickerString>> toNodes(List<String> texts) {
        List<PickerDataNode<PickerString>> nodes = new ArrayList<>();
        for (String text : texts) {
            nodes.add(new PickerDataNode<>(new PickerString(text)));
        }
        return nodes;
    }

    public interface OnTimeSelectedListener {
        void onTimeSelected(long time);
    }
}
