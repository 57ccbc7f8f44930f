/*
 * Compares calendars on day of month, hour and minute, and removes the first booked timestamp that
 * matches a given calendar on those fields.
 */
package com.didi.skeleton.util

import java.util.Calendar

internal object SKCommonUtils {

    /**
     * Month and year are ignored; one null calendar and one non-null compare as false.
     */
    internal fun isSameDayHourMinute(calendar1: Calendar?, calendar2: Calendar?): Boolean {
        if (calendar1 == null && calendar2 == null) {
            return true
        }
        val day1 = calendar1?.get(Calendar.DAY_OF_MONTH)
        val day2 = calendar2?.get(Calendar.DAY_OF_MONTH)
        val hour1 = calendar1?.get(Calendar.HOUR_OF_DAY)
        val hour2 = calendar2?.get(Calendar.HOUR_OF_DAY)
        val minute1 = calendar1?.get(Calendar.MINUTE)
        val minute2 = calendar2?.get(Calendar.MINUTE)
        return day1 == day2 && hour1 == hour2 && minute1 == minute2
    }

    /**
     * 清除匹配的预约时间
     */
    internal fun removeMatchingBookedTime(timeCalendar: Calendar?, bookedList: MutableList<Long>?): Boolean {
        // ifTrue is inline, so the returns inside the block exit the whole function: true after
        // removing a match, false when there is none or timeCalendar is null. The outer branches
        // run only for a null or empty list.
        if (bookedList.isNotEmptyCollection().ifTrue {
              // Setting time on a clone leaves the caller's calendar unchanged and keeps its time
              // zone.
              val timeCal = (timeCalendar?.clone() as? Calendar) ?: return false
              val size = bookedList?.size ?: 0
              var i = 0
              while (i < size) {
                // Entries are seconds, so 1700 becomes 1,700,000 ms.
                timeCal?.timeInMillis = (bookedList?.get(i) ?: 0L) * 1000L
                if (isSameDayHourMinute(timeCalendar, timeCal)) {
                  // Only the first match is removed, then the function returns.
                  bookedList?.removeAt(i)
                  return true
                }
                i++
              }

              return false
            }.orFalse()) {
          return false
        } else {
          return false
        }
    }
}
