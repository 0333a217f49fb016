package com.lorberex.model

import android.os.Parcel
import android.os.Parcelable
import com.baidu.location.Poi

/**
 * A located or chosen place: coordinates, the administrative parts, the POI name and the address.
 * Passed back to callers as a Parcelable extra ("location"); poiList stays with the sender.
 */
class LocationEntity(
    var longitude: Double = 0.0,
    var latitude: Double = 0.0,
    var province: String? = null,
    var city: String? = null,
    var district: String? = null,
    var street: String? = null,
    var poiName: String? = null,
    var addr: String? = null
) : Parcelable {
    var poiList: List<Poi>? = null

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeDouble(longitude)
        dest.writeDouble(latitude)
        dest.writeString(province)
        dest.writeString(city)
        dest.writeString(district)
        dest.writeString(street)
        dest.writeString(poiName)
        dest.writeString(addr)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<LocationEntity> {
        override fun createFromParcel(source: Parcel): LocationEntity = LocationEntity(
            source.readDouble(), source.readDouble(), source.readString(), source.readString(),
            source.readString(), source.readString(), source.readString(), source.readString()
        )

        override fun newArray(size: Int): Array<LocationEntity?> = arrayOfNulls(size)
    }
}
