/*
 * Retrofit callback that rebuilds the activity's homeList as typed rows. The rows are a banner
 * (type 1), an optional category-name row (8), then a header image (7) per category followed by
 * its goods (2), an optional out-of-stock header (4) with its goods, and a closing row (6). While
 * adding headers it records their list positions in the activity's smallCateIndex, which the tab,
 * scroll and row-click listeners share to jump to a category. The adapter is created on the first
 * successful reply and only notified on later ones. Failure and an unparsed reply both just end
 * the refresh animation.
 */
package com.lorberex.activity

import android.support.design.widget.TabLayout
import android.support.v7.widget.RecyclerView
import com.google.gson.Gson
import com.lorberex.R
import com.lorberex.adapter.HomeAdapter
import com.lorberex.model.Banner
import com.lorberex.model.Category
import com.lorberex.model.Goods
import com.lorberex.model.ItemEntity
import com.lorberex.util.ResponseHandler
import com.lorberex.util.ToastHelper
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CategoryRequestCallback(val activity: CategoryActivity) : Callback<ResponseBody> {

    override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
        // On failure the refresh ends with a toast; the list keeps its previous contents.
        activity.findViewById<SmartRefreshLayout>(R.id.layout_category_refresh)?.finishRefresh()
        ToastHelper.showToast(activity.baseContext, "网络无法访问")
    }

    override fun onResponse(call: Call<ResponseBody>?, response: Response<ResponseBody>?) {
        // A null result skips the whole rebuild, and the final else only finishes the refresh.
        val result = ResponseHandler.parseResponse(activity, response)
        if (result != null) {
            // The list is cleared only when an adapter already exists, that is on later replies;
            // the first reply appends to homeList as it is.
            if (activity.adapter != null) {
                activity.homeList!!.clear()
            }
            val refreshLayout = activity.findViewById<SmartRefreshLayout>(R.id.layout_category_refresh)
            refreshLayout?.finishRefresh()
            // 轮播图
            val bannerRes: List<Banner> = Gson().fromJson(result.data.asJsonObject.get("banner"), BannerListType().type)
            // The banner row goes first; in the services-without-goods case below it is the only
            // row kept.
            activity.homeList!!.add(ItemEntity(1, bannerRes))
            // 获取商品列表
            val smallCategories: List<Category> = Gson().fromJson(result.data.asJsonObject.get("category"), SmallCategoryListType().type)
            val categoryNames = ArrayList<String>()
            smallCategories.forEach {
                categoryNames.add(it.catName)
            }
            // One list for all replies, so the tab and row listeners set on the first reply
            // follow the header positions of the latest one.
            val smallCateIndex = activity.smallCateIndex.apply { clear() }
            if (categoryNames.size > 0) {
                activity.homeList.add(ItemEntity(8, categoryNames))
                // 添加分类tab
                val smallCategoryTab = activity.findViewById<TabLayout>(R.id.category_ct_small_category)
                // Tabs and their listener are added only while the TabLayout is empty, so later
                // replies keep the first reply's tab names.
                if (smallCategoryTab.tabCount == 0) {
                    // toDo 如何实现宽度不用滚动就能自适应？
                    categoryNames.forEach {
                        smallCategoryTab.addTab(smallCategoryTab.newTab().setText(it))
                    }
                    smallCategoryTab.setTabMode(TabLayout.MODE_SCROLLABLE)
                    smallCategoryTab.addOnTabSelectedListener(CategoryTabSelectListener(this, smallCateIndex))
                }
                val recyclerView = activity.findViewById<RecyclerView>(R.id.category_list)
                // Cleared first so that repeated replies do not stack scroll listeners on the
                // list.
                recyclerView.clearOnScrollListeners()
                recyclerView.addOnScrollListener(CategoryScrollListener(this, smallCateIndex))
            }
            // 添加商品
            smallCategories.forEach {
                // 分类栏目
                smallCateIndex.add(activity.homeList.size)
                val bannerList = Banner(it.catImg)
                activity.homeList.add(ItemEntity(7, bannerList))
                it.goodsList.forEach { good ->
                    activity.homeList.add(ItemEntity(2, good))
                }
            }
            // 缺货商品
            val outStockList: List<Goods> = Gson().fromJson(result.data.asJsonObject.get("outStock"), GoodsListType().type)
            if (outStockList.isNotEmpty()) {
                // The out-of-stock header is added only when there are such goods, and it carries
                // no data (a bare Any).
                activity.homeList.add(ItemEntity(4, Any()))
                outStockList.forEach {
                    activity.homeList.add(ItemEntity(2, it))
                }
            }
            // The closing row is appended on every successful reply.
            activity.homeList.add(ItemEntity(6, Any()))
            // 是否有service和good
            activity.hasGoods = result.data.asJsonObject.get("hasGoods").asBoolean
            activity.hasService = result.data.asJsonObject.get("hasService").asBoolean
            // 无商品，有服务
            if (activity.hasService && !activity.hasGoods) {
                // With services but no goods, every row after the banner is dropped and a single
                // type -1 row is added.
                activity.homeList.subList(1, activity.homeList.size).clear()
                activity.homeList.add(ItemEntity(-1, Any()))
            }
            // 首页适配器
            if (activity.adapter == null) {
                // The adapter wraps homeList itself, so later clears and adds on the same list
                // appear after notifyDataSetChanged.
                activity.adapter = HomeAdapter(activity, activity.homeList)
                // 小类别监听器
                if (categoryNames.size > 0) {
                    // The category row-click listener is attached only if the first reply had
                    // categories.
                    activity.adapter!!.setSmallCategoryListener(SmallCategoryClickListener(this, smallCateIndex))
                }
                activity.adapter!!.setCategoryListener(CategoryCartListener(this))
                // 适配器
                val recyclerView = activity.findViewById<RecyclerView>(R.id.category_list)
                recyclerView.setAdapter(activity.adapter)
            } else {
                val recyclerView = activity.findViewById<RecyclerView>(R.id.category_list)
                recyclerView.adapter!!.notifyDataSetChanged()
            }
            // The flags are passed to the adapter on every successful reply, after it exists.
            activity.adapter?.setHasGoodsAndHasService(activity.hasGoods, activity.hasService)
        } else activity.findViewById<SmartRefreshLayout>(R.id.layout_category_refresh)?.finishRefresh()
    }
}
