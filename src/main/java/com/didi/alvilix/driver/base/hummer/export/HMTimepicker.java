/*
 * Wraps one time picker for scripts. init chooses and creates the picker, addListener attaches a
 * selection callback to it, and show and dismiss drive it. The picker is created on the first init
 * and then kept, so that first call fixes its kind. Until init has run, addListener, show and
 * dismiss do nothing, so a listener added before init is never attached.
 */
package com.didi.alvilix.driver.base.hummer.export;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.didi.daijia.driver.base.ui.widget.timepick.ITimePicker;
import com.didi.daijia.driver.base.ui.widget.timepick.ITimerCallback;
import com.didi.daijia.driver.base.ui.widget.timepick.PreOrderTimePicker;
import com.didi.daijia.driver.base.ui.widget.timepick.TimePickerDialog;
import com.didi.alvilix.driver.support.annotation.KeepClassMember;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.core.engine.JSCallback;

/**
 * @Description : 日期选择
 **/
@Component(value = "HMTimepicker")
@KeepClassMember
public class HMTimepicker {

    private Context mContext;
    private ITimePicker mTimePicker;

    public HMTimepicker(Context context) {
        this.mContext = context;
    }


    @JsMethod("addListener")
    public void addListener(JSCallback listener) {

        if (mTimePicker != null) {
            // The callback forwards each selected timestamp to the script listener as its only
            // argument.
            mTimePicker.setTimerCallback(new ITimerCallback() {
                @Override
                public void onSelected(long timestamp) {
                    if (listener != null) {
                        listener.call(timestamp);
                    }
                }
            });
        }
    }

    /**
     * 创建时间选择器，已创建时复用
     */
    @JsMethod("init")
    public void init(long currentTime, int pickerType, long maxTime, boolean usePerference) {
        // With usePerference true, a TimePickerDialog is made once and its range is updated on
        // every call, unless an earlier call made a PreOrderTimePicker. mContext must be a FragmentActivity.
        if (usePerference) {
            if (mTimePicker == null) {
                mTimePicker = new TimePickerDialog(((FragmentActivity) mContext).getSupportFragmentManager());
            }
            if (mTimePicker instanceof TimePickerDialog) {
                ((TimePickerDialog) mTimePicker).init(maxTime, currentTime, pickerType);
            }
        } else {
            // This branch passes none of currentTime, maxTime or pickerType to the picker; those
            // values reach only a TimePickerDialog.
            if (mTimePicker == null){
                mTimePicker = new PreOrderTimePicker(mContext);
            }
        }
    }

    @JsMethod("dismiss")
    public void dismiss() {
        if (mTimePicker != null){
            mTimePicker.dismiss();
        }
    }

    @JsMethod("show")
    public void show() {
        if (mTimePicker != null) {
            mTimePicker.show();
        }
    }
}
