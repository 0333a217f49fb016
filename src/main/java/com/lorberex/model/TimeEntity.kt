package com.lorberex.model

import android.os.Parcel
import android.os.Parcelable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** One delivery time slot of the scheduled-time dialog; passed in a Parcelable ArrayList. */
class TimeEntity(var date: Date, var selected: Boolean = false) : Parcelable {
    var enabled: Boolean = true

    constructor(selected: Boolean, date: Date) : this(date, selected)

    /** The slot's day, as the day tabs show it. */
    fun getdateString(): String = SimpleDateFormat("MM-dd", Locale.CHINA).format(date)

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(date.time)
        dest.writeByte(if (selected) 1 else 0)
        dest.writeByte(if (enabled) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<TimeEntity> {
        override fun createFromParcel(source: Parcel): TimeEntity =
            TimeEntity(Date(source.readLong()), source.readByte().toInt() != 0).apply {
                enabled = source.readByte().toInt() != 0
            }

        override fun newArray(size: Int): Array<TimeEntity?> = arrayOfNulls(size)
    }
}
