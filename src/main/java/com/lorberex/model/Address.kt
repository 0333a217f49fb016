/*
 * Holds a delivery address and carries it between components as a Parcelable. writeToParcel writes
 * the thirteen fields in one fixed order, and createFromParcel reads them back in that same order
 * into a new Address. Both orders must change together, since a Parcel keeps no field names.
 */
package com.lorberex.model

import android.os.Parcel
import android.os.Parcelable

/** A delivery address of the user (also an order's userAddInfo); passed as a Parcelable extra. */
class Address : Parcelable {
    var addId: Int = 0
    var userName: String? = null
    var userPhone: String? = null
    var isDefault: Int = 0
    var province: String? = null
    var city: String? = null
    var area: String? = null
    /**
     * community is non-null, unlike the other strings.
     */
    var community: String = ""
    var street: String? = null
    var address: String? = null
    var userAddress: String? = null
    var lng: String? = null
    var lat: String? = null

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(addId)
        dest.writeString(userName)
        dest.writeString(userPhone)
        dest.writeInt(isDefault)
        dest.writeString(province)
        dest.writeString(city)
        dest.writeString(area)
        dest.writeString(community)
        dest.writeString(street)
        dest.writeString(address)
        dest.writeString(userAddress)
        dest.writeString(lng)
        dest.writeString(lat)
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Address> {
        override fun createFromParcel(source: Parcel): Address = Address().apply {
            addId = source.readInt()
            userName = source.readString()
            userPhone = source.readString()
            isDefault = source.readInt()
            province = source.readString()
            city = source.readString()
            area = source.readString()
            // readString can return null, so the elvis keeps community non-null, turning a null
            // into "".
            community = source.readString() ?: ""
            street = source.readString()
            address = source.readString()
            userAddress = source.readString()
            lng = source.readString()
            lat = source.readString()
        }

        /**
         * Returns an array of size nulls for reading typed Address arrays.
         */
        override fun newArray(size: Int): Array<Address?> = arrayOfNulls(size)
    }
}
