/*
 * A pull-to-refresh listener that asks GoodsListFragment to refresh the goods list of the fragment
 * it was built with. The layout argument is not used.
 */
package com.lorberex.fragment

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class GoodsRefreshListener(fragment: GoodsListFragment) : OnRefreshListener {
    val fragment: GoodsListFragment = fragment
    override fun onRefresh(it: RefreshLayout) {
        GoodsListFragment.refreshGoodsList(this.fragment)
    }

}
