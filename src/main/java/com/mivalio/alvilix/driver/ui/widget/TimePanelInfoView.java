/*
 * Shows an order's start time plus a countdown or overtime text. bindOrder hides the view unless
 * the order is of type 1. Mode 0 asks DriverApi for the server time through a ServerTimeCallback,
 * and mode 1 shows on-time or late against an arrival time stored in PrefGlobal.
 * updateTimeRunnable rewrites the left-time text and reposts itself every minute until
 * stopUpdating removes it. updateLeftTimeText adds a minute to mCurrentTime after each render, so
 * the clock moves on without another fetch.
 */
package com.mivalio.alvilix.driver.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivalio.alvilix.driver.R;
import com.mivalio.alvilix.driver.bridge.manager.db.model.Order;
import com.mivalio.alvilix.driver.bridge.manager.http.driver.DriverApi;
import com.mivalio.alvilix.driver.bridge.manager.log.PLog;
import com.mivalio.alvilix.driver.ui.support.HighlightText;
import com.mivalio.alvilix.driver.util.DateUtil;
import com.didi.alvilix.driver.base.utils.PrefGlobal;

/**
 * 显示订单的开始时间以及剩余或超时的时间
 */
public class TimePanelInfoView  extends LinearLayout {
    public static final String TAG = "LeftTimeInfoView";
    private static final long ONE_MINUTE_MS = 60 * 1000;
    private TextView startTimeView;
    private View mRootView;
    private TextView leftTimeView;
    private Order order;
    private Context mContext;
    Handler mHandler = new Handler();

    public TimePanelInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context,attrs);
    }
    public TimePanelInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }


    private void init(Context context,AttributeSet attrs) {
        this.mContext = context;
        mRootView = inflate(context, R.layout.layout_left_time, this);

        startTimeView = (TextView) mRootView.findViewById(R.id.tv_start_time);
        leftTimeView = (TextView) mRootView.findViewById(R.id.tv_left_time_msg);
    }

    /**
     * 绑定 order 并 获取或更新时间
     * @param mode   0x00:服务器时间，  0x01：到达时间；
     */
    public void bindOrder(Order order, int mode) {

        if (order == null || order.type != 1) {
            mRootView.setVisibility(GONE);
            return;
        }

        this.order = order;
        mRootView.setVisibility(VISIBLE);
        startTimeView.setText(DateUtil.formatTime(this.order.startTime));

        // Any other mode shows only the start time.
        if (mode == 0x00) {
            fetchServerTime();
        } else if (1 == mode) {
            updateArrivedTimeText();
        }

    }

    /**
     * 停止刷新剩余时间
     */
    public void stopUpdating() {
        mHandler.removeCallbacks(updateTimeRunnable);
    }

    /**
     * 延时任务，轮询刷新 左侧的text
     */
    final Runnable updateTimeRunnable = new Runnable() {
        @Override
        public void run() {
            updateLeftTimeText();
            mHandler.postDelayed(this, ONE_MINUTE_MS);

        }
    };

    /**
     * Local clock for the countdown; updateLeftTimeText shows nothing while it is 0 or less, so it
     * has to be set before the runnable has any effect.
     */
    long mCurrentTime = 0;

    public long getCurrentTime() {
        return mCurrentTime;
    }

    /**
     * 获取服务器时间
     */
    private void fetchServerTime() {
        DriverApi.getServerTime(new ServerTimeCallback(this));
    }

    /**
     * 更新剩余或超时时间的文本
     */
    final void updateLeftTimeText() {
        if (order == null || mCurrentTime <= 0) {
            return;
        }

        if (order.startTime > mCurrentTime) {
            // Minutes round up, so 61 s before the start shows 2 minutes; more than 60 is split
            // into hours and remaining minutes, so 90 gives 1 and 30.
            int minutes = (int) Math.ceil((order.startTime - mCurrentTime) / 60000.0);
            if (minutes > 60) {
                leftTimeView.setText(mContext.getString(R.string.tv_left_time_more_than_hour, minutes / 60, minutes % 60));
            } else if (minutes > 10) {
                leftTimeView.setText(mContext.getString(R.string.tv_left_time_more_than_minute, minutes));
            } else {
                String text = mContext.getString(R.string.tv_left_time_more_than_minute, minutes);
                HighlightText highlight = new HighlightText(text);
                int orange = getResources().getColor(R.color.orange);
                // For 10 minutes or fewer, the text is orange from its third character to the end.
                highlight.setColorSpan(orange, 2, text.length());
                leftTimeView.setText(highlight);
            }
        } else {
            // At or after the start time the overtime is shown in red; exactly at the start it
            // reads 0 minutes.
            int minutes = (int) Math.ceil((mCurrentTime - order.startTime) / 60000.0);
            String text = mContext.getString(R.string.tv_over_time, minutes);

            HighlightText highlight = new HighlightText(text);
            int red = getResources().getColor(R.color.red);
            highlight.setColorSpan(red, 0, text.length());
            leftTimeView.setText(highlight);
        }
        // Advancing by one minute matches the runnable's one-minute period.
        mCurrentTime += ONE_MINUTE_MS;
    }




    /**
     * 根据保存的到达时间显示准时或超时
     */
    private void updateArrivedTimeText() {
        // 0 means no arrival time was saved, which is only logged.
        long arrivedTime= PrefGlobal.getLong("KEY_SP_NOR_PRE_ORDER_ARRIVED_TIME",0L);
        if (arrivedTime > 0L) {
            // Arriving strictly before the start counts as on time; arriving exactly at the start
            // is shown as 0 minutes late.
            if (order.startTime > arrivedTime) {
                leftTimeView.setText(mContext.getString(R.string.tv_arrive_on_time));    // 准时
            } else {
                int minutes = (int) Math.ceil((arrivedTime - order.startTime) / 60000.0);
                String text = mContext.getString(R.string.tv_over_time, minutes);

                HighlightText highlight = new HighlightText(text);
                int red = getResources().getColor(R.color.red);
                highlight.setColorSpan(red, 0, text.length());
                leftTimeView.setText(highlight);
            }
        } else {
            PLog.e(TAG,"KEY_SP_NOR_PRE_ORDER_ARRIVED_TIME not get value!");
        }
    }

}
