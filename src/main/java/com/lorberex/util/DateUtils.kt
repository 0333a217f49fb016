package com.lorberex.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Date helpers of the delivery time picker and the date texts. Dates are in the device's time
 * zone.
 */
object DateUtils {
    /**
     * The server's date format, e.g. of creTime and vipExpiryTime.
     */
    private const val SERVER_PATTERN = "yyyy-MM-dd HH:mm:ss"
    private const val DISPLAY_PATTERN = "yyyy-MM-dd HH:mm"
    private const val DAY_PATTERN = "MM月dd日"
    private val weekDays = arrayOf("周日", "周一", "周二", "周三", "周四", "周五", "周六")

    /**
     * text read with pattern, or null when it doesn't match.
     */
    fun parseDate(text: String, pattern: String = SERVER_PATTERN): Date? = try {
        SimpleDateFormat(pattern, Locale.CHINA).parse(text)
    } catch (e: ParseException) {
        null
    }

    /**
     * date written with pattern; "" for no date.
     */
    fun formatDate(date: Date?, pattern: String = DISPLAY_PATTERN): String =
        if (date == null) "" else SimpleDateFormat(pattern, Locale.CHINA).format(date)

    /**
     * The pattern of a day's title in the time picker (month and day).
     */
    fun getDatePattern(): String = DAY_PATTERN

    fun getWeekDayName(date: Date): String = weekDays[calendar(date).get(Calendar.DAY_OF_WEEK) - 1]

    fun addDays(date: Date, days: Int): Date = calendar(date).apply { add(Calendar.DAY_OF_MONTH, days) }.time

    /**
     * date plus the given minutes.
     */
    fun addMinutes(date: Date, minutes: Int): Date = calendar(date).apply { add(Calendar.MINUTE, minutes) }.time

    /**
     * The earliest delivery: date plus the estimated minutes.
     */
    fun addEstimatedTime(date: Date, minutes: Int): Date = addMinutes(date, minutes)

    /**
     * The start (00:00) of the day n days from today.
     */
    fun nextnDate(n: Int): Date = calendar(Date()).apply {
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
        add(Calendar.DAY_OF_MONTH, n)
    }.time

    /**
     * The day of date at the time of day of time (seconds cleared).
     */
    fun shiftDate(date: Date, time: TimeOfDay): Date = calendar(date).apply {
        set(Calendar.HOUR_OF_DAY, time.hour)
        set(Calendar.MINUTE, time.minute)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.time

    /**
     * The slots of date's day, from 00:00 every intervalMinutes.
     */
    fun getTimeList(date: Date, intervalMinutes: Int): List<Date> {
        val start = shiftDate(date, TimeOfDay(0, 0))
        return (0 until 24 * 60 / intervalMinutes).map { addMinutes(start, it * intervalMinutes) }
    }

    fun isSameDay(first: Date, second: Date): Boolean {
        val a = calendar(first)
        val b = calendar(second)
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR)
    }

    /**
     * first minus second in unit, truncated (negative when first is earlier).
     */
    fun getTimeDifference(first: Date, second: Date, unit: TimeUnit): Long =
        unit.convert(first.time - second.time, TimeUnit.MILLISECONDS)

    private fun calendar(date: Date): Calendar = Calendar.getInstance().apply { time = date }
}
