/*
 * Time-picker settings whose setters clamp invalid input to defaults instead of rejecting it, so
 * readers always get a usable value.
 */
package com.didi.skeleton.timestrategy

import java.util.Calendar
import java.util.TimeZone

class SKTimeConfig {

    var timestamps: List<Long>? = null
        set(value) {
            // Stores a new copy, so later changes to the caller's list do not show here, and null
            // or empty becomes an empty list.
            val list = arrayListOf<Long>()
            if (!value.isNullOrEmpty()) {
                list.addAll(value)
            }
            field = list
        }

    var label: String? = null
    var calendarFormatter: ((cal: Calendar) -> String)? = null
    var hourFormatter: ((hour: Int) -> String)? = null
    var minuteFormatter: ((minute: Int) -> String)? = null
    var baseTime: Long = System.currentTimeMillis()

    // 选择组的长度，默认15
    var pickerLength = 15
        set(value) {
            if (value <= 0) {
                field = 15
            } else {
                field = value
            }
        }

    // 默认分钟间隔，默认5
    var defaultMinuteStep = 5
        set(value) {
            if (value <= 0) {
                field = 5
            } else {
                field = value
            }
        }

    /**
     * （可选设置）分钟间隔override，取值<=0时使用defaultMinuteStep，
     * 未设置时读取返回defaultMinuteStep
     * */
    var minuteStepOverride: Int? = null
        get() = field ?: defaultMinuteStep
        set(value) {
            // Stores the current defaultMinuteStep by value. For example, setting 0 while the
            // default is 5 stores 5, and a later change to the default does not affect it. The
            // getter follows defaultMinuteStep only while the field is still null.
            field = if ((value ?: 0) <= 0) defaultMinuteStep else value
        }

    // 起始时间
    var startHour: Int = 0
        set(value) {
            // Only 0 to 23 are kept, and anything else becomes 0.
            field = if (value < 0 || value >= 24) {
                0
            } else {
                value
            }
        }

    // 结束时间
    var endHour: Int = 24
        set(value) {
            // Compared with startHour at the moment of setting, so set startHour first. For
            // example, startHour 10 then endHour 8 gives 24. A later startHour change does not
            // recheck this value.
            field = if (value <= 0 || value > 24 || value <= startHour) {
                24
            } else {
                value
            }
        }

    var visibleCount: Int = 4
        set(value) {
            if (value <= 0) {
                field = 4
            } else {
                field = value
            }
        }

    /**
     * Defaults to the fixed UTC+8 offset zone.
     */
    var timeZone2: TimeZone = TimeZone.getTimeZone("GMT+08")

    var isEnabled: Boolean = true
}
