/*
 * Hummer component around an SKCommonDatePickerView. setConfig turns the script's TimePickerConfig
 * into an SKDatePickerConfig and binds it to the view. setOnTimeSelectedListener forwards each
 * wheel change to a JavaScript callback and also posts one report of the current selection. Both
 * methods do nothing while getView() returns null.
 */
package com.didi.hummerx.internal.views;

import android.content.Context;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.HMBase;
import com.didi.skeleton.timestrategy.SKDatePickerConfig;
import com.didi.skeleton.timestrategy.SKTimeConfig;
import com.didi.skeleton.timestrategy.view.SKCommonDatePickerView;

import java.io.Serializable;

@Component("HMXIDatePickerView")
public class HMXIDatePickerView extends HMBase<SKCommonDatePickerView> {

    /**
     * Gson builds this through its no-argument constructor, so keys missing from the script's JSON
     * keep these defaults.
     */
    public static class TimePickerConfig implements Serializable{
        public int minutesInterval = 10;// 分钟间隔
        public int appointmentDay = 3;  // 可预约天数
        public int earliestDelta = 60;// 最早预约时间
        public boolean isSupportnow = false;    // 是否支持现在
        public int startHourValue = 0;  // 起始小时值
        public int endHourValue = 24;    // 结束小时值

        /**
         * Left at 0 unless the script sets it, and passed on unchanged as the picker's selected
         * time in milliseconds.
         */
        public long initialDate;    //日期初始化
    }

    @NonNull
    private static SKDatePickerConfig getSKDatePickerConfig(TimePickerConfig config) {
        SKDatePickerConfig datePickerConfig = new SKDatePickerConfig();
        SKTimeConfig timeConfig = new SKTimeConfig();
        timeConfig.setDefaultMinuteStep(config.minutesInterval);
        timeConfig.setVisibleCount(config.appointmentDay);
        timeConfig.setPickerLength(config.earliestDelta);
        timeConfig.setEnabled(config.isSupportnow);
        timeConfig.setStartHour(config.startHourValue);
        timeConfig.setEndHour(config.endHourValue);
        datePickerConfig.setTimeConfig(timeConfig);
        datePickerConfig.setSelectedMillis(config.initialDate);
        return datePickerConfig;
    }

    public HMXIDatePickerView(HummerContext context, JSValue jsValue, String viewId) {
        super(context, jsValue, viewId);
    }

    @JsMethod("setConfig")
    public void setConfig(TimePickerConfig timePickerConfig) {
        if (getView() == null || timePickerConfig == null) {
            return;
        }
        SKDatePickerConfig skDatePickerConfig = getSKDatePickerConfig(timePickerConfig);
        // The second argument to bind is always null here.
        getView().bind(skDatePickerConfig, null);
    }

    @JsMethod("setOnTimeSelectedListener")
    public void setOnTimeSelectedListener(JSCallback showUpTimeListener) {
        if (getView() == null) {
            return;
        }
        // The lambda returns null because the callback type expects a return value.
        getView().setOnWheelChangedCallback(timeSelectResult -> {
            if (showUpTimeListener != null) {
                showUpTimeListener.call(timeSelectResult);
            }
            return null;
        });

        // Report the initial selection once the view has been laid out
        new Handler().post(() -> {
            // getView() is read when the posted task runs, not when it is posted, so that run
            // reports the selection held at that time.
            if (showUpTimeListener != null) {
                showUpTimeListener.call(getView().getCurrentSelectTime());
            }
        });
    }

    @Override
    public SKCommonDatePickerView createViewInstance(Context context) {
        return new SKCommonDatePickerView(getContext());
    }
}
