/*
 * Handles pull-to-refresh on the home fragment. Without location permission it restarts location
 * setup; otherwise it requests the home data again.
 */
package com.lorberex.fragment

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.lorberex.util.LocationUtils

class HomeRefreshListener(private val fragment: HomeFragment) : OnRefreshListener {
    override fun onRefresh(refreshLayout: RefreshLayout) {
        if (!LocationUtils.hasLocationPermission(fragment.context!!)) {
            fragment.initLocation()
        } else {
            fragment.requestHomeApi()
        }
    }
}
