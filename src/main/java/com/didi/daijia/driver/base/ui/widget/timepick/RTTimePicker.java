/*
 * Extends the SDK TimePicker with three days counted from a given start time, a custom title bar
 * and a confirm bar. The day, hour and minute lists form a tree: each day node holds a newly built
 * hour list, and each hour node holds a newly built minute list, all taken from the superclass's
 * mTimeStrategy. Title, subtitle and confirm text are kept in fields and applied by the private
 * setters. That way they take effect whether they are set before initView builds the views or
 * after it.
 */
package com.didi.daijia.driver.base.ui.widget.timepick;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.didi.daijia.driver.base.R;
import com.didi.sdk.util.TextUtil;
import com.didi.sdk.view.picker.OnCloseClickListener;
import com.didi.sdk.view.picker.PickerDataNode;
import com.didi.sdk.view.picker.PickerString;
import com.didi.sdk.view.picker.TimePicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class RTTimePicker extends TimePicker{

    /**
     * 起始时间
     */
    private long startTime;

    /**
     * 标题
     */
    private String title;

    /**
     * 副标题
     */
    private String message;

    /**
     * 确认文字
     */
    private String confirmText;

    private TextView titleView;
    private TextView subtitleView;
    private TextView confirmView;

    private OnCloseClickListener closeListener;

    /**
     * Wraps each string in order; an empty input gives an empty list.
     */
    public static List<PickerDataNode<PickerString>> convertToPopupGroupData(List<String> list) {
        List<PickerDataNode<PickerString>> outList = new ArrayList<>();
        for (String aList : list) {
            outList.add(new PickerDataNode<>(new PickerString(aList)));
        }
        return outList;
    }

    /**
     * Should be set before the day list is built, because getFirstThreeDays counts from it.
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public List<PickerDataNode<PickerString>> getDayList() {
        // Each day gets its own hour list, since getHourList builds new nodes on every call.
        List<PickerDataNode<PickerString>> dateList = convertToPopupGroupData(mTimeStrategy
                .getDay(getResources(), getFirstThreeDays()));
        for (int i = 0; i < dateList.size(); i++) {
            dateList.get(i).pointList = getHourList();
        }
        return dateList;
    }

    /**
     * Builds labels for startTime and the two following days in the default time zone. When a
     * label contains the localized week string, it is cut at the first occurrence, dropping that
     * word and everything after it.
     */
    private String[] getFirstThreeDays() {
        List<String> dayList = new ArrayList<>();
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        long timeInMillions = startTime;
        final int dayCount = 3;
        for (int dayIndex = 0; dayIndex < dayCount; dayIndex++) {
            // 一天的毫秒数
            calendar.setTimeInMillis(timeInMillions + 86400000L * dayIndex);
            String date = mTimeStrategy.formatTimeMillionsToMonthDayWeek(getResources(), calendar, false);
            if (!TextUtils.isEmpty(date) && date.contains(getString(R.string.week))) {
                date = date.substring(0, date.indexOf(getString(R.string.week)));
            }
            dayList.add(date);
        }
        return dayList.toArray(new String[dayList.size()]);
    }

    @Override
    public List<PickerDataNode<PickerString>> getHourList() {
        List<PickerDataNode<PickerString>> hourList = convertToPopupGroupData(mTimeStrategy
                .getHour(0));
        for (int i = 0; i < hourList.size(); i++) {
            // Every hour node gets its own minute list.
            hourList.get(i).pointList = getMinuteList();
        }
        return hourList;
    }

    @Override
    public List<PickerDataNode<PickerString>> getMinuteList() {
        List<PickerDataNode<PickerString>> minList = convertToPopupGroupData(mTimeStrategy
                .getMinute(0));
        return minList;
    }

    /**
     * The head and bottom views are handed over before super.initView() runs. The stored texts are
     * applied only at the end, once titleView, subtitleView and confirmView exist.
     */
    @Override
    public void initView() {
        View titleBar = LayoutInflater.from(getContext()).inflate(R.layout.v_unified_popup_titlebar, null);
        setHeadView(titleBar);
        View bottom = LayoutInflater.from(getContext()).inflate(R.layout.v_unified_popup_bottom, null);
        setBottomView(bottom);

        titleView = (TextView) titleBar.findViewById(R.id.tv_dialog_title);
        subtitleView = (TextView) titleBar.findViewById(R.id.tv_dialog_subtitle);
        confirmView = (TextView) bottom.findViewById(R.id.tv_dialog_confirm);

        // Close dismisses first and then notifies closeListener, if one is set.
        titleBar.findViewById(R.id.iv_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (closeListener != null) {
                    closeListener.onCloseClick();
                }
            }
        });

        // Confirm runs confirmSelectAndCallback before dismiss().
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmSelectAndCallback();
                dismiss();
            }
        });

        super.initView();

        setTitle();
        setMessage();
        setConfirmText();
    }

    /**
     * 设置确定按钮上文字
     */
    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        setConfirmText();
    }

    /**
     * 设置副标题
     */
    public void setMessage(String message) {
        this.message = message;
        setMessage();
    }

    public void setOnCloseClickListener(OnCloseClickListener closeClickListener) {
        this.closeListener = closeClickListener;
    }

    /**
     * 设置主标题
     */
    public void setTitle(String title) {
        this.title = title;
        setTitle();
    }

    /**
     * An empty or null confirmText keeps the layout's own text.
     */
    private void setConfirmText() {
        if (confirmView != null && !TextUtil.isEmpty(confirmText)) {
            confirmView.setText(confirmText);
        }
    }

    /**
     * An empty or null message hides the subtitle instead of showing blank text.
     */
    private void setMessage() {
        if (subtitleView == null) {
            return;
        }
        if (!TextUtil.isEmpty(message)) {
            subtitleView.setText(message);
        } else {
            subtitleView.setVisibility(View.GONE);
        }
    }

    private void setTitle() {
        if (titleView != null && !TextUtil.isEmpty(title)) {
            titleView.setText(title);
        }
    }
}
