/*
 * Formats, parses and counts dates. Each call builds its own SimpleDateFormat in the China locale,
 * so no formatter state is shared between threads. Day offsets are computed with Calendar in the
 * default time zone.
 */
package com.yz.base.util

import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateTimeUtils {

    private const val DAY_PATTERN = "yyyy-MM-dd"

    @JvmStatic
    fun timeFormat(pattern: String, millis: Long): String = SimpleDateFormat(pattern, Locale.CHINA).format(Date(millis))

    @JvmStatic
    fun dateToTime(pattern: String, date: Date?): String = if (date == null) "" else SimpleDateFormat(pattern, Locale.CHINA).format(date)

    /**
     * Null when the text does not match the pattern.
     */
    @JvmStatic
    fun timeToDate(pattern: String, time: String?): Date? =
        if (time.isNullOrEmpty()) null else SimpleDateFormat(pattern, Locale.CHINA).parse(time, ParsePosition(0))

    @JvmStatic
    fun formatCurrentDate(pattern: String): String = timeFormat(pattern, System.currentTimeMillis())

    /**
     * The day that many days before today, as yyyy-MM-dd.
     */
    @JvmStatic
    fun getPastDate(days: Int): String {
        val calendar = Calendar.getInstance()
        // 0 gives today, 7 gives a week ago, and a negative number gives a future day.
        calendar.add(Calendar.DAY_OF_YEAR, -days)
        return dateToTime(DAY_PATTERN, calendar.time)
    }

    /**
     * The last `days` days up to today, oldest first, as MM-dd.
     */
    @JvmStatic
    fun getPastDaysList(days: Int): List<String> = (days - 1 downTo 0).map {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_YEAR, -it)
        dateToTime("MM-dd", calendar.time)
    }

    /**
     * Milliseconds as minutes.
     */
    @JvmStatic
    fun millisToMinutes(millis: Long): Double = millis / 60000.0

    /**
     * Milliseconds as whole hours.
     */
    @JvmStatic
    fun millisToHours(millis: Long): Long = millis / 3600000L

    /**
     * The first day a date picker offers.
     */
    @JvmStatic
    fun getStarTime(): Calendar {
        val calendar = Calendar.getInstance()
        // Only the date changes; the hour and minute stay those of the current moment.
        calendar.set(1950, Calendar.JANUARY, 1)
        return calendar
    }

    /**
     * The last day a date picker offers: today.
     */
    @JvmStatic
    fun getEndTime(): Calendar = Calendar.getInstance()
}
