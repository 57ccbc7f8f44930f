/*
 * Builds a three-level day, hour and minute model for a time picker, or keeps a ready-made result
 * if one is passed in, and converts between picked index triples and epoch millis. The constructor
 * first fixes a rounded, in-range base time in baseCalendar and only then builds the days. The
 * day, hour and minute builders all read that base time. They share two one-shot flags, so only
 * the first hour list and the first minute list built start at the base time. timeToIndexes and
 * indexesToTime both read the stored result, so they work the same on a passed-in result.
 */
package com.didi.skeleton.timestrategy

import android.content.Context
import com.didi.sdk.view.dialog.ProductControllerStyleManager
import com.didi.skeleton.R
import com.didi.skeleton.timestrategy.model.SKTimeDay
import com.didi.skeleton.timestrategy.model.SKTimeHour
import com.didi.skeleton.timestrategy.model.SKTimeMinute
import com.didi.skeleton.timestrategy.model.SKTimeResult
import com.didi.skeleton.util.SKCommonUtils
import com.didi.skeleton.util.isNotEmptyText
import java.util.Calendar
import java.util.Locale

internal class SKTimeStrategy(
    val context: Context,
    val timeConfig: SKTimeConfig,
    rnTimeResult: SKTimeResult?
) {

    /**
     * The model exposed to callers: either the passed-in result or one built from the config, with
     * latestAvailable holding the base calendar.
     */
    var result: SKTimeResult? = null
        private set

    /**
     * Cleared by the first buildHours call, so only the first hour list starts at the base hour
     * and every later list starts at startHour.
     */
    private var firstHourPending = true

    /**
     * Cleared by the first buildMinutes call, so only the first minute list starts at the base
     * minute and every later one starts at 0.
     */
    private var firstMinutePending = true

    private val locale: Locale = ProductControllerStyleManager.getInstance().localeDelegate.locale

    private var baseCalendar: Calendar? = null

    /**
     * initBaseCalendar must run before buildDays, because the day, hour and minute builders read
     * baseCalendar. The base calendar is computed even when a result is passed in, but then
     * nothing is built from it.
     */
    init {
        initBaseCalendar(timeConfig)
        result = rnTimeResult ?: SKTimeResult().apply {
            latestAvailable = baseCalendar
            days = buildDays(timeConfig)
        }
    }

    private fun formatDate(date: Calendar?, timeConfig: SKTimeConfig): String {
        return if (date == null) {
            ""
        } else {
            // A configured formatter wins. If it returns null the text becomes empty rather than
            // falling back to formatDay.
            if (timeConfig.calendarFormatter != null) {
                timeConfig.calendarFormatter?.invoke(date) ?: ""
            } else {
                formatDay(date)
            }
        }
    }

    private fun formatHour(hour: Int, timeConfig: SKTimeConfig): String {
        return if (timeConfig.hourFormatter != null) {
            timeConfig.hourFormatter?.invoke(hour) ?: ""
        } else {
            // -1 is the value given to the "now" entry, which gets its own label instead of an
            // hour number.
            if (hour == -1) {
                context.getString(R.string.sk_time_picker_now)
            } else {
                context.getString(R.string.sk_time_picker_hour_with_value, hour)
            }
        }
    }

    private fun formatMinute(minute: Int, timeConfig: SKTimeConfig): String {
        return if (timeConfig.minuteFormatter != null) {
            timeConfig.minuteFormatter?.invoke(minute) ?: ""
        } else {
            context.getString(R.string.sk_time_picker_min_with_value, minute)
        }
    }

    private fun formatDay(day: Calendar): String {
        val month = day.getDisplayName(Calendar.MONTH, Calendar.SHORT_FORMAT, locale)
        val dayOfMonth = day.get(Calendar.DAY_OF_MONTH)
        val dayOfWeek = day.getDisplayName(
            Calendar.DAY_OF_WEEK,
            if (locale == Locale.US) Calendar.SHORT_FORMAT else Calendar.LONG_FORMAT,
            locale
        )
        val today = context.getString(R.string.sk_today)
        // A clone of the day is set to the current instant, so the comparison uses the day's
        // calendar settings. The "today" label replaces the weekday when the day-of-month values
        // match.
        val systemDay = day.clone() as? Calendar
        systemDay?.timeInMillis = System.currentTimeMillis()
        val isToday = systemDay?.get(Calendar.DAY_OF_MONTH) == dayOfMonth
        return context.getString(
            R.string.sk_time_picker_date_format,
            month,
            dayOfMonth,
            if (isToday) today else dayOfWeek
        )
    }

    /**
     * A null or zero minuteStep falls back to defaultMinuteStep, which keeps the rounding modulo
     * from dividing by zero.
     */
    private fun minuteStep(timeConfig: SKTimeConfig): Int =
        timeConfig.minuteStepOverride?.let { if (it == 0) timeConfig.defaultMinuteStep else it }
            ?: timeConfig.defaultMinuteStep

    private fun initBaseCalendar(timeConfig: SKTimeConfig) {
        // The guard makes the base time a one-time computation.
        if (baseCalendar == null) {
            // The base is baseTime plus pickerLength minutes, with seconds and millis cleared, in
            // the configured time zone.
            val calendar = Calendar.getInstance(timeConfig.timeZone2).apply {
                timeInMillis = timeConfig.baseTime
                add(Calendar.MINUTE, timeConfig.pickerLength)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)

                // round the minutes up to a multiple of the minute step
                val current = get(Calendar.MINUTE)
                val step = minuteStep(timeConfig)
                // Example with step 10: 10:27 gives mod 7, so 3 minutes are added to reach 10:30.
                // At 10:30 mod is 0 and nothing is added. At 23:55 the carry rolls over into the
                // next day.
                val mod = current % step
                val add = if (mod > 0) (step - mod) else 0
                add(Calendar.MINUTE, add)

                // base date time must be within start and end hour. startHour <= base < endHour
                val hour = get(Calendar.HOUR_OF_DAY)
                when {
                    // A base before startHour moves to startHour:00 on the same day. With
                    // startHour 8, 06:40 becomes 08:00.
                    hour < timeConfig.startHour -> {
                        set(Calendar.HOUR_OF_DAY, timeConfig.startHour)
                        set(Calendar.MINUTE, 0)
                    }

                    // A base at or after endHour moves to startHour:00 on the next day. With
                    // endHour 22, 22:10 becomes 08:00 the following day.
                    hour >= timeConfig.endHour -> {
                        add(Calendar.DATE, 1)
                        set(Calendar.HOUR_OF_DAY, timeConfig.startHour)
                        set(Calendar.MINUTE, 0)
                    }
                }
            }
            baseCalendar = calendar
        }
    }

    private fun buildDays(timeConfig: SKTimeConfig): List<SKTimeDay> {
        val counter = timeConfig.visibleCount
        val days = ArrayList<SKTimeDay>()
        // When enabled, a "now" entry (value -1) is offered on the current day. The branch depends
        // on whether the base falls on today's day-of-month.
        if (timeConfig.isEnabled) {
            val systemCalendar = Calendar.getInstance(timeConfig.timeZone2).apply {
                timeInMillis = System.currentTimeMillis()
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }
            if (baseCalendar?.get(Calendar.DAY_OF_MONTH) == systemCalendar.get(Calendar.DAY_OF_MONTH)) {
                // Day dates are midnight of each day, built by clearing the hour and minute on a
                // clone of the base.
                val calendar = baseCalendar?.clone() as? Calendar?
                calendar?.apply {
                    set(Calendar.HOUR_OF_DAY, 0)
                    set(Calendar.MINUTE, 0)
                }

                repeat(counter) {
                    val hours = ArrayList<SKTimeHour>()
                    // Only the first day gets the "now" entry, placed ahead of its real hours.
                    if (it == 0) {
                        hours.add(SKTimeHour().apply {
                            value = -1
                            text = formatHour(value, timeConfig)
                        })
                    }
                    hours.addAll(buildHours(timeConfig, calendar))
                    days.add(
                        SKTimeDay().apply {
                            date = calendar?.timeInMillis
                            text = formatDate(calendar, timeConfig)
                            this.hours = hours
                        }
                    )
                    calendar?.add(Calendar.DATE, 1)
                }
            } else {
                // append a separate date for current day
                val currentDate = systemCalendar.clone() as? Calendar
                currentDate?.apply {
                    set(Calendar.HOUR_OF_DAY, 0)
                    set(Calendar.MINUTE, 0)
                }
                val nowHour = SKTimeHour().apply {
                    value = -1
                    text = formatHour(value, timeConfig)
                }
                days.add(
                    SKTimeDay().apply {
                        date = currentDate?.timeInMillis
                        text = formatDate(currentDate, timeConfig)
                        hours = arrayListOf(nowHour)
                    }
                )

                // build dates following current day, count - 1
                val leftCalendar = baseCalendar?.clone() as? Calendar
                leftCalendar?.apply {
                    set(Calendar.HOUR_OF_DAY, 0)
                    set(Calendar.MINUTE, 0)
                }

                // The separate today entry takes one slot, so counter - 1 days follow, starting on
                // the base day. The base day makes the first buildHours call, so it still starts
                // at the base hour.
                repeat(counter - 1) {
                    days.add(
                        SKTimeDay().apply {
                            date = leftCalendar?.timeInMillis
                            this.hours = buildHours(timeConfig, leftCalendar)
                            text = formatDate(leftCalendar, timeConfig)
                        }
                    )
                    leftCalendar?.add(Calendar.DATE, 1)
                }
            }
        } else {
            // When disabled there is no "now" entry: counter days start on the base day.
            val calendar = baseCalendar?.clone() as? Calendar
            calendar?.apply {
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
            }
            repeat(counter) {
                days.add(
                    SKTimeDay().apply {
                        date = calendar?.timeInMillis
                        this.hours = buildHours(timeConfig, calendar)
                        text = formatDate(calendar, timeConfig)
                    }
                )
                calendar?.add(Calendar.DATE, 1)
            }
        }
        return days
    }

    private fun buildHours(timeConfig: SKTimeConfig, dayCalendar: Calendar?): List<SKTimeHour> {
        // Example: with a base of 10:30 the first list covers hours 10 up to endHour - 1. If
        // startHour is not below endHour, the range is empty and the list has no hours.
        val startHour = if (firstHourPending) {
            firstHourPending = false
            baseCalendar?.get(Calendar.HOUR_OF_DAY) ?: 0
        } else {
            timeConfig.startHour
        }
        val hours = ArrayList<SKTimeHour>()
        for (hour in startHour..(timeConfig.endHour - 1)) {
            // The shared day calendar is set to each hour before its minutes are built, so
            // buildMinutes sees the full day and hour when it checks booked timestamps.
            dayCalendar?.set(Calendar.HOUR_OF_DAY, hour)
            hours.add(
                SKTimeHour().apply {
                    value = hour
                    text = formatHour(value, timeConfig)
                    this.minutes = buildMinutes(timeConfig, dayCalendar)
                }
            )
        }
        return hours
    }

    private fun buildMinutes(timeConfig: SKTimeConfig, dayAndHourCalendar: Calendar?): List<SKTimeMinute> {
        val minutes = ArrayList<SKTimeMinute>()
        val startMin = if (firstMinutePending) {
            firstMinutePending = false
            baseCalendar?.get(Calendar.MINUTE) ?: 0
        } else {
            0
        }
        // The first minute list starts at the base minute; later lists start at 0. The range steps
        // by the same minute step the base was rounded to.
        for (minute in startMin..59 step minuteStep(timeConfig)) {
            dayAndHourCalendar?.set(Calendar.MINUTE, minute)
            // Each slot is tagged with the label only when a label is set and
            // removeMatchingBookedTime reports a match for this slot's time against the timestamps
            // list.
            val tag = if (timeConfig.label.isNotEmptyText()) {
                if (SKCommonUtils.removeMatchingBookedTime(dayAndHourCalendar, timeConfig.timestamps as? MutableList<Long>)) {
                    timeConfig.label
                } else {
                    ""
                }
            } else {
                ""
            }
            val time = SKTimeMinute().apply {
                value = minute
                text = formatMinute(value, timeConfig)
                this.tag = tag
            }
            minutes.add(time)
        }
        return minutes
    }

    /**
     * Properly map time millis to indexes
     * @param time milliseconds of a specific time
     * @return indexes converted from the given time millis in the order of [day, hour, minute]
     */
    fun timeToIndexes(time: Long): IntArray {
        val indexes = intArrayOf(0, 0, 0)
        // Zero or negative input maps to the first item at each level.
        if (time <= 0) {
            return indexes
        }
        // Cloning latestAvailable keeps its time zone for the field reads. Each level is searched
        // only when the level above matched, and any unmatched level stays at index 0.
        val calendar = (result?.latestAvailable?.clone() as? Calendar?)
        calendar?.timeInMillis = time
        val day = calendar?.get(Calendar.DAY_OF_MONTH)
        val hour = calendar?.get(Calendar.HOUR_OF_DAY)
        val minute = calendar?.get(Calendar.MINUTE)

        // Days are matched by day-of-month alone, by reading each entry's date through a clone of
        // the same calendar.
        val dayIdx = result?.days?.indexOfFirst { day == (calendar?.clone() as? Calendar)?.run {
            timeInMillis = it.date ?: 0
            get(Calendar.DAY_OF_MONTH)
        } } ?: -1
        if (dayIdx != -1) {
            indexes[0] = dayIdx
            val hours = result?.days?.getOrNull(dayIdx)
            // The hour and minute are matched by their stored value, not by position, because the
            // first lists start at the base time rather than at startHour or 0.
            val hourIdx = hours?.hours?.indexOfFirst { it.value == hour } ?: -1
            if (hourIdx != -1) {
                indexes[1] = hourIdx
                val minutes = result?.days?.getOrNull(dayIdx)?.hours?.getOrNull(hourIdx)
                val minuteIdx = minutes?.minutes?.indexOfFirst { it.value == minute } ?: -1
                if (minuteIdx != -1) {
                    indexes[2] = minuteIdx
                }
            }
        }
        return indexes
    }

    /**
     * Maps the selected indexes to time info in millis
     * @param indexArray selected [day, hour, min]
     * @return time info in milliseconds
     */
    fun indexesToTime(indexArray: IntArray): Long {
        // The result is 0 unless exactly three indexes are given.
        var result = 0L
        if (indexArray.size == 3) {
            val dayIndex = indexArray[0]
            val hourIndex = indexArray[1]
            val minIndex = indexArray[2]

            // getOrNull turns an out-of-range index into null rather than throwing.
            val day = this.result?.days?.getOrNull(dayIndex)
            val hour = day?.hours?.getOrNull(hourIndex)
            val min = hour?.minutes?.getOrNull(minIndex)
            // the "now" item doesn't have a specific time
            if (hour?.value != -1) {
                // The time is rebuilt from the day's midnight date plus the selected hour and
                // minute. Missing values fall back to 0.
                val calendar = Calendar.getInstance(timeConfig.timeZone2).also {
                    it.timeInMillis = day?.date ?: 0
                    it.set(Calendar.HOUR_OF_DAY, hour?.value ?: 0)
                    it.set(Calendar.MINUTE, min?.value ?: 0)
                }
                result = calendar.timeInMillis
            }
        }
        return result
    }
}
