/*
 * Pull-to-refresh handler that reloads the category list through the activity's requestList on
 * every pull.
 */
package com.lorberex.activity

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class CategoryRefreshListener(private val activity: CategoryActivity): OnRefreshListener {
    override fun onRefresh(refreshLayout: RefreshLayout) {
        activity.requestList()
    }
}
