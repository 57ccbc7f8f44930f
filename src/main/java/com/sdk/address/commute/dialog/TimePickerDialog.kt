/*
 * Shows a bottom-sheet time chooser with an hour wheel of 24 labelled entries and a minute wheel
 * in ten-minute steps, plus cancel and confirm buttons. The Builder sets the title, the starting
 * time and the listener on the fragment. onCreateView builds the label arrays, configures both
 * NumberPickerView wheels and keeps references to them. On confirm, onClick reads the wheels back,
 * turns the minute index into minutes, reports the time to the listener and then dismisses. The
 * wheel references are set only once onCreateView has run, so onClick falls back to 0 when they
 * are missing.
 */
package com.sdk.address.commute.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import com.didi.sdk.view.picker.NumberPickerView
import com.sdk.address.R
import com.sdk.address.util.LogUtils

/**
 * 时间选择器的dialog
 */
@SuppressLint("ValidFragment")
class TimePickerDialog private constructor() : DialogFragment(), View.OnClickListener {

    @StringRes
    var titleResId: Int = 0
    /**
     * Expected as an hour of day; onCreateView resets it to 0 if it is above the hour wheel's
     * maxValue.
     */
    var initHour: Int = 0
    /**
     * Given in minutes, but the wheel holds only tens: onCreateView divides by 10, so 37 starts on
     * index 3 and comes back as 30 on confirm.
     */
    var initMinute: Int = 0
    var listener: ITimeSelectedListener? = null

    var hourPicker: NumberPickerView? = null
    var minutePicker: NumberPickerView? = null

    /**
     * Labels are filled in onCreateView, because reading the unit strings needs the fragment's
     * resources. The minute array has six slots, for 0 through 50 in steps of 10.
     */
    val hourDisplayValues = Array(24) { "" }
    val minuteDisplayValues = Array(6) { "" }

    class Builder {
        private val dialog: TimePickerDialog = TimePickerDialog()

        fun setTitleResId(@StringRes resId: Int): Builder {
            dialog.titleResId = resId
            return this
        }

        fun setInitTime(hourOfDay: Int, minute: Int): Builder {
            dialog.initHour = hourOfDay
            dialog.initMinute = minute
            return this
        }

        fun build(): TimePickerDialog {
            return dialog
        }

        fun setListener(listener: ITimeSelectedListener): Builder {
            dialog.listener = listener
            return this
        }

    }

    interface ITimeSelectedListener {
        fun onTimeSelected2(dialog: DialogFragment, hourOfDay: Int, minute: Int)
    }

    override fun dismiss() {
        try {
            super.dismissAllowingStateLoss()
        } catch (e: Exception) {
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val dialog = getDialog()
        if (dialog != null) {
            val window = dialog.window
            if (window != null) {
                window.setWindowAnimations(R.style.BottomDialogWindowAnim)
                window.setBackgroundDrawableResource(R.drawable.poi_one_address_add_common_address_bg)
                val lp = window.attributes
                lp.width = WindowManager.LayoutParams.MATCH_PARENT
                lp.dimAmount = 0.4f
                lp.gravity = Gravity.BOTTOM
                window.attributes = lp
            }
        }
    }

    /**
     * When v is null or is another view, neither branch runs.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.time_picker_cancel_view -> {
                dismiss()
            }
            R.id.time_picker_confirm_view -> {
                // The hour index is used directly as the hour, while the minute index is scaled by
                // 10, so index 4 becomes 40.
                val hour = hourPicker?.value ?: 0
                val minute = (minutePicker?.value ?: 0) * 10
                // The listener is called before dismiss, with this dialog as its first argument;
                // without a listener, confirm only closes.
                listener?.onTimeSelected2(this, hour, minute)
                dismiss()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val dialog = getDialog()
        if (dialog != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setCanceledOnTouchOutside(true)
            dialog.setCancelable(true)
        }

      // One loop fills both arrays: all 24 hours get a label, and only the first six passes also
      // write a minute label, which is i*10 formatted into the minute unit string.
      for (i in 0..23) {
        if (i < 6) {
          minuteDisplayValues[i] = String.format(resources.getString(R.string.commute_text_time_unit_minute), i * 10)
        }
        hourDisplayValues[i] = i.toString() + resources.getString(R.string.commute_text_time_unit_hour)
      }

        val root = inflater.inflate(R.layout.dialog_simple_time_picker, container)
        // findViewById is @Nullable on SDK 35; the platform-typed calls threw on a miss the same way.

        val cancelView = root.findViewById<View>(R.id.time_picker_cancel_view)!!
        cancelView.setOnClickListener(this)
        val confirmView = root.findViewById<View>(R.id.time_picker_confirm_view)!!
        confirmView.setOnClickListener(this)

        if (titleResId != 0) {
            val titleView = root.findViewById<TextView>(R.id.time_picker_title_view)!!
            titleView.setText(titleResId)
        }

        val hourPickerView = root.findViewById<NumberPickerView>(R.id.time_picker_hour_view)!!
        LogUtils.m("TimePickerDialog", "onCreateView() mInitHour== $initHour")
        hourPickerView.displayedValues = hourDisplayValues
        // maxValue is derived from the wheel's rawContentSize, which is read after displayedValues
        // has been assigned.
        hourPickerView.maxValue = hourPickerView.rawContentSize - 1
        // A starting hour above the range falls back to 0 rather than being clamped to the top
        // value.
        if (initHour > hourPickerView.maxValue) {
            initHour = 0
        }
        hourPickerView.value = initHour
        // Kept so onClick can read the chosen hour later.
        hourPicker = hourPickerView

        val minutePickerView = root.findViewById<NumberPickerView>(R.id.time_picker_minute_view)!!
        LogUtils.m("TimePickerDialog", "onCreateView() mInitMinute== $initMinute")
        minutePickerView.displayedValues = minuteDisplayValues
        minutePickerView.maxValue = minutePickerView.rawContentSize - 1
        val value = initMinute / 10
        // Minutes use the same fallback: an initMinute of 75 gives index 7, and when that is above
        // maxValue the wheel starts at 0.
        minutePickerView.value = if (value > minutePickerView.maxValue) 0 else value
        minutePicker = minutePickerView

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
