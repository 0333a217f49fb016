package com.lorberex.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.support.v4.content.ContextCompat
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.lorberex.JiBianApplication
import com.lorberex.constants.spAddress
import com.lorberex.constants.spArea
import com.lorberex.constants.spCity
import com.lorberex.constants.spFirstEntry
import com.lorberex.constants.spLat
import com.lorberex.constants.spLng
import com.lorberex.constants.spPoi
import com.lorberex.constants.spProvince
import com.lorberex.constants.spStreet
import com.lorberex.constants.spToken
import com.lorberex.constants.spTotalAvailableInvitation
import com.lorberex.constants.spUid
import com.lorberex.constants.spUserHeadUrl
import com.lorberex.constants.spUserNickName
import com.lorberex.constants.spUserPhone
import com.lorberex.constants.spVipExpiryTime

/**
 * The current location as the app saved it in preferences (by the start-up fix, the home
 * screen's fix or a chosen address), and the signed-in state the location-bound screens check.
 *
 * Coordinates are stored as text (see PreferenceUtils) and read back as Double, 0.0 when none is
 * stored. The administrative parts are "" when none is stored. No city, area or postal code is
 * ever stored, so those read as "".
 */
object LocationUtils {

    /**
     * Until the guide has been left once ("firstEntry" set to false), the app starts with it.
     */
    fun isFirstStart(context: Context): Boolean = PreferenceUtils.get(context, spFirstEntry, true) as Boolean

    /**
     * Asks the location client for one fix and saves it like the home screen does: coordinates,
     * province, city, district (area), street, address and the first nearby POI's name. A failed
     * fix (e.g. no permission yet) saves nothing.
     */
    fun initLocation(context: Context) {
        val client = BaiduLocationHelper.initLocationClient(context)
        client.registerLocationListener(object : BDAbstractLocationListener() {
            override fun onReceiveLocation(location: BDLocation?) {
                client.stop()
                client.unRegisterLocationListener(this)
                // 61: GPS fix, 161: network fix.
                if (location == null || (location.locType != 61 && location.locType != BDLocation.TypeNetWorkLocation)) {
                    return
                }
                saveLocation(context.applicationContext, location)
            }
        })
        client.start()
    }

    private fun saveLocation(context: Context, location: BDLocation) {
        PreferenceUtils.put(context, spLng, location.longitude)
        PreferenceUtils.put(context, spLat, location.latitude)
        PreferenceUtils.put(context, spProvince, location.province)
        PreferenceUtils.put(context, spCity, location.city)
        PreferenceUtils.put(context, spArea, location.district)
        PreferenceUtils.put(context, spStreet, location.street)
        PreferenceUtils.put(context, spAddress, location.addrStr)
        if (location.poiList.isNotEmpty()) {
            PreferenceUtils.put(context, spPoi, location.poiList[0].name)
        }
    }

    /**
     * Signing out: removes the session (uid, token) and the user's stored profile. The device
     * values (imei, uuid, AES key) and the current location stay.
     */
    fun clear(context: Context) {
        listOf(spUid, spToken, spVipExpiryTime, spUserNickName, spUserHeadUrl, spUserPhone, spTotalAvailableInvitation)
            .forEach { PreferenceUtils.remove(context, it) }
    }

    fun getPhoneNumber(context: Context): String = PreferenceUtils.get(context, spUserPhone, "") as String

    fun getUid(context: Context): String = com.lorberex.util.MemberChecker.getMemberId(context).toString()

    fun isMember(context: Context): Boolean = com.lorberex.util.MemberChecker.isMember(context)

    fun isLogin(context: Context): Boolean = com.lorberex.util.MemberChecker.isLogin(context)

    fun isLoggedIn(context: Context): Boolean = com.lorberex.util.MemberChecker.isLoggedIn(context)

    fun isVip(context: Context): Boolean = com.lorberex.util.MemberChecker.isVip(context)

    /**
     * Second check for the member price: the paid membership runs.
     */
    fun checkMember(context: Context): Boolean = com.lorberex.util.MemberChecker.isVip(context)

    /**
     * A signed-in member with a stored location.
     */
    fun isMemberLocationValid(context: Context): Boolean = isMember(context) && hasLocation(context)

    fun hasLocationPermission(context: Context): Boolean =
        listOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION).any {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }

    /**
     * A location is stored (both coordinates).
     */
    fun hasLocation(context: Context): Boolean =
        (PreferenceUtils.get(context, spLng, "") as String).isNotEmpty() &&
                (PreferenceUtils.get(context, spLat, "") as String).isNotEmpty()

    fun isLocated(context: Context): Boolean = hasLocation(context)

    /**
     * The home screen offers its location dialog for a stored location that has no service.
     */
    fun shouldShowLocationDialog(context: Context): Boolean = hasLocation(context)

    private fun getDouble(context: Context, key: String): Double =
        (PreferenceUtils.get(context, key, "") as String).toDoubleOrNull() ?: 0.0

    private fun getText(context: Context, key: String): String = PreferenceUtils.get(context, key, "") as String

    fun getLongitude(context: Context): Double = getDouble(context, spLng)

    fun getLatitude(context: Context): Double = getDouble(context, spLat)

    fun getLng(context: Context): Double = getLongitude(context)

    fun getLat(context: Context): Double = getLatitude(context)

    fun longitude(context: Context): Double = getLongitude(context)

    fun latitude(context: Context): Double = getLatitude(context)

    fun getProvince(context: Context): String = getText(context, spProvince)

    fun province(context: Context): String = getProvince(context)

    fun getCity(context: Context): String = getText(context, spCity)

    fun city(context: Context): String = getCity(context)

    /**
     * The district, stored under "area".
     */
    fun getDistrict(context: Context): String = getText(context, spArea)

    fun district(context: Context): String = getDistrict(context)

    fun getArea(context: Context): String = getDistrict(context)

    fun area(context: Context): String = getDistrict(context)

    fun getStreet(context: Context): String = getText(context, spStreet)

    fun getAddress(context: Context): String = getText(context, spAddress)

    fun address(context: Context): String = getAddress(context)

    /**
     * The name of the location's POI: the community (小区) a delivery address names.
     */
    fun getPoi(context: Context): String = getText(context, spPoi)

    fun getPoiName(context: Context): String = getPoi(context)

    fun getCommunity(context: Context): String = getPoi(context)

    fun getNeighborhood(context: Context): String = getPoi(context)

    /**
     * The label of the current location: its POI name.
     */
    fun getLocationText(context: Context): String = getPoi(context)

    @Suppress("UNUSED_PARAMETER")
    fun getCityCode(context: Context): String = ""

    @Suppress("UNUSED_PARAMETER")
    fun getAreaCode(context: Context): String = ""

    @Suppress("UNUSED_PARAMETER")
    fun getAdCode(context: Context): String = ""

    @Suppress("UNUSED_PARAMETER")
    fun getPostalCode(context: Context): String = ""

    @Suppress("UNUSED_PARAMETER")
    fun streetNumber(context: Context): String = ""

    /**
     * The app-wide cart count.
     */
    @Suppress("UNUSED_PARAMETER")
    fun getCartNum(context: Context): Int = JiBianApplication.cartQuantity

    /**
     * Member and location checks as the goods holders ask for them.
     */
    object MemberChecker {
        fun isMember(context: Context): Boolean = com.lorberex.util.MemberChecker.isMember(context)

        fun isLogin(context: Context): Boolean = com.lorberex.util.MemberChecker.isLogin(context)

        fun isVip(context: Context): Boolean = com.lorberex.util.MemberChecker.isVip(context)

        fun getMemberId(context: Context): Int = com.lorberex.util.MemberChecker.getMemberId(context)

        /**
         * Goods are limited to the stock near the stored location.
         */
        fun isNearbyMode(context: Context): Boolean = hasLocation(context)

        fun getLatitude(context: Context): Double = LocationUtils.getLatitude(context)

        fun getLongitude(context: Context): Double = LocationUtils.getLongitude(context)

        fun getProvince(context: Context): String = LocationUtils.getProvince(context)

        fun getCity(context: Context): String = LocationUtils.getCity(context)

        fun getDistrict(context: Context): String = LocationUtils.getDistrict(context)

        fun getAddress(context: Context): String = LocationUtils.getAddress(context)

        fun getStreet(context: Context): String = LocationUtils.getStreet(context)

        fun getCityCode(context: Context): String = LocationUtils.getCityCode(context)

        @Suppress("UNUSED_PARAMETER")
        fun getTownship(context: Context): String = ""
    }
}
