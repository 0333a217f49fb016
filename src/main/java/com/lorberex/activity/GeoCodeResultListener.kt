/*
 * Handles geocoder callbacks for the address selection screen. Forward geocode results are
 * ignored. A reverse result reveals the nearby-POI card and fills the POI list from that result.
 */
package com.lorberex.activity

import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.view.View
import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.lorberex.R
import com.lorberex.adapter.SelectAddressAdapter

internal class GeoCodeResultListener(private val activity: SelectAddressActivity) : OnGetGeoCoderResultListener {
    override fun onGetGeoCodeResult(result: GeoCodeResult?) {

    }

    override fun onGetReverseGeoCodeResult(result: ReverseGeoCodeResult?) {
        activity.findViewById<CardView>(R.id.select_address_cv_nearby_poi).visibility = View.VISIBLE
        // Each reverse result installs a new SelectAddressAdapter, replacing the list's previous
        // adapter rather than updating it.
        activity.findViewById<RecyclerView>(R.id.select_address_rv_poi_list).adapter = SelectAddressAdapter(activity, result!!)
    }

}
