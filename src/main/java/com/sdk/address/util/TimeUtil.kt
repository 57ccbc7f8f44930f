/*
 * Converts between hour and minute values and "HH:mm" strings in the default locale. Both methods
 * return null instead of throwing.
 */
package com.sdk.address.util

import android.text.TextUtils
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object TimeUtil {

    private const val TIME_PATTERN = "HH:mm"

    /**
     * 将小时和分钟转换为格式化的时间字符串
     * @param hourOfDay 小时
     * @param minute 分钟
     * @return 格式化的时间字符串，如 "09:30"
     */
    fun formatTime(hourOfDay: Int, minute: Int): String? {
        return runCatching {
            // Calendar is lenient by default, so out-of-range values roll over; formatTime(25, 0)
            // gives "01:00".
            val calendar = Calendar.getInstance().apply {
                set(Calendar.HOUR_OF_DAY, hourOfDay)
                set(Calendar.MINUTE, minute)
            }
            val fmt: DateFormat = SimpleDateFormat(TIME_PATTERN, Locale.getDefault())
            fmt.format(calendar.time)
        }.getOrNull()
    }

    fun parseTime(time: String): IntArray? {
        if (TextUtils.isEmpty(time)) {
            return null
        }

        return runCatching {
            val fmt: DateFormat = SimpleDateFormat(TIME_PATTERN, Locale.getDefault())
            // Text that does not match, such as "ab", throws a ParseException that runCatching
            // turns into null. "9:30" parses to [9, 30], and each field is read from its own
            // Calendar set to the parsed date.
            fmt.parse(time)?.let { date ->
                intArrayOf(
                    Calendar.getInstance().apply {
                        this.time = date
                    }.get(Calendar.HOUR_OF_DAY),
                    Calendar.getInstance().apply {
                        this.time = date
                    }.get(Calendar.MINUTE)
                )
            }
        }.getOrNull()
    }
}
