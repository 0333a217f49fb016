package com.lorberex

import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.scwang.smartrefresh.layout.api.RefreshHeader

/**
 * The header that JiBianApplication gives every SmartRefreshLayout. It has no view of its own, so
 * each layout shows its classic text bar ("下拉可以刷新", "释放立即刷新", "正在刷新...").
 */
object RefreshHeaderFactory {
    val instance: RefreshHeader = object : RefreshHeader {}
}

/**
 * The footer that JiBianApplication gives every SmartRefreshLayout. It has no view of its own, so
 * each layout shows its classic text bar ("上拉加载更多", "释放立即加载", "正在加载...").
 */
object RefreshFooterFactory {
    val instance: RefreshFooter = object : RefreshFooter {}
}
