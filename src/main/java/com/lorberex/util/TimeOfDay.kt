package com.lorberex.util

/**
 * A time of day, e.g. the first (9:00) and last (21:00) delivery slot.
 */
class TimeOfDay(val hour: Int, val minute: Int)
