/*
 * Turns a goods-list response into a flat list of typed item entries for a ClassGoodsAdapter, and
 * links the category tabs, a tag flow panel and the RecyclerView to that list. onResponse reads
 * the category, outStock, hasGoods and hasService fields of the JSON data object and rebuilds
 * fragment.itemList. It records in indexPoints the list position where each category starts; tab
 * selection uses that position to scroll the list, and scrolling uses it to move the tab
 * indicator. The fragment's isTabClicked and targetPosition fields keep tab-driven scrolling and
 * the scroll listener from fighting each other. onFailure shows the error state and ends the
 * refresh as failed.
 */
package com.lorberex.fragment

import android.support.design.widget.TabLayout
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import com.classic.common.MultipleStatusView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lorberex.R
import com.lorberex.adapter.ClassGoodsAdapter
import com.lorberex.delayClick
import com.lorberex.setVisibility
import com.lorberex.model.Banner
import com.lorberex.model.Category
import com.lorberex.model.Goods
import com.lorberex.model.ItemEntity
import com.lorberex.util.ResponseHandler
import com.lorberex.util.ToastHelper
import com.lorberex.view.CustomLinearLayoutManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Callback for goods list request
 */
class GoodsListCallback(val fragment: GoodsListFragment) : Callback<ResponseBody> {

    override fun onResponse(call: Call<ResponseBody>?, response: Response<ResponseBody>?) {
        // When parseResponse returns null, or the fragment has left the class tab (a reload removed
        // it), nothing below runs and the list and views keep their current state.
        val result = ResponseHandler.parseResponse(fragment.activity ?: return, response) ?: return

        // The list is cleared before it is rebuilt, so a refresh replaces the previous items
        // instead of appending to them.
        fragment.itemList?.clear()
        fragment.categories = Gson().fromJson(result.data.asJsonObject["category"], object : TypeToken<List<Category>>() {}.type)

        // Setup category button
        fragment.requireView().findViewById<ImageButton>(R.id.ib_goods_list_cate_ext).delayClick {
            fragment.requireView().findViewById<LinearLayout>(R.id.ll_goods_list_category).setVisibility(true)
        }

        // categoryList holds titles in tab order, and indexPoints[i] is the adapter position of
        // category i's banner header, so a tab index, a tag index and an indexPoints index all
        // refer to the same category.
        val categoryList = ArrayList<String>()
        val indexPoints = ArrayList<Int>()

        // Build category list
        fragment.categories!!.forEach { category: Category ->
            categoryList.add(category.catName)
        }

        // Each category adds one type 7 banner row built from catImg, then one type 2 row per
        // goods. For example, two categories with 3 and 2 goods give the types [7,2,2,2,7,2,2] and
        // indexPoints [0,4].
        fragment.categories!!.forEach { category: Category ->
            indexPoints.add(fragment.itemList!!.size)
            fragment.itemList!!.add(ItemEntity(7, Banner(category.catImg)))
            category.goodsList.forEach { goods: Goods ->
                fragment.itemList!!.add(ItemEntity(2, goods))
            }
        }

        // Setup category flow layout
        if (categoryList.isNotEmpty()) {
            fragment.requireView().findViewById<TagFlowLayout>(R.id.tfl_category).adapter = object : TagAdapter<String>(categoryList) {
                override fun getView(parent: FlowLayout?, position: Int, o: String?): View {
                    // Each tag is a freshly inflated TextView holding that category's title.
                    val tv = fragment.layoutInflater.inflate(R.layout.layout_flow_tv, null) as TextView
                    tv.text = o
                    return tv
                }

                // The selected tag is drawn in the accent colour and deselected tags in the hint
                // colour, so the panel shows the current category.
                override fun onSelected(position: Int, view: View?) {
                    super.onSelected(position, view)
                    view?.findViewById<TextView>(R.id.tv_flow)?.setTextColor(ContextCompat.getColor(fragment.context!!, R.color.colorAccent))
                }

                override fun unSelected(position: Int, view: View?) {
                    super.unSelected(position, view)
                    view?.findViewById<TextView>(R.id.tv_flow)?.setTextColor(ContextCompat.getColor(fragment.context!!, R.color.colorHint))
                }
            }

            // Preselects the first tag to match the first tab.
            fragment.requireView().findViewById<TagFlowLayout>(R.id.tfl_category).adapter.setSelectedList(0)

            fragment.requireView().findViewById<ImageButton>(R.id.ib_goods_list_cate_close).delayClick {
                fragment.requireView().findViewById<LinearLayout>(R.id.ll_goods_list_category).setVisibility(false)
            }

            // A tag click selects the tab with the same index, which runs onTabSelected below and
            // scrolls the list. It then hides the panel and returns true so the click counts as
            // handled.
            fragment.requireView().findViewById<TagFlowLayout>(R.id.tfl_category).setOnTagClickListener { _, position, _ ->
                fragment.requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(position)?.select()
                fragment.requireView().findViewById<LinearLayout>(R.id.ll_goods_list_category).setVisibility(false)
                true
            }

            // Tabs are rebuilt on each response so that their indices line up with this response's
            // indexPoints.
            fragment.requireView().findViewById<TabLayout>(R.id.tabLayout).removeAllTabs()
            categoryList.forEach { title: String ->
                fragment.requireView().findViewById<TabLayout>(R.id.tabLayout).addTab(fragment.requireView().findViewById<TabLayout>(R.id.tabLayout).newTab().setText(title))
            }
            fragment.requireView().findViewById<LinearLayout>(R.id.goods_list_ll_top).setVisibility(true)
        } else {
            // With no categories there are no tabs to show, so the top bar is hidden.
            fragment.requireView().findViewById<LinearLayout>(R.id.goods_list_ll_top).setVisibility(false)
        }

        // Setup tab selection listener
        fragment.requireView().findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab != null) {
                    // Setting isTabClicked before scrolling stops onScrolled from moving the
                    // indicator while the programmatic scroll is running.
                    fragment.isTabClicked = true
                    fragment.targetPosition = indexPoints[tab.position]
                    fragment.setTabs(fragment.requireView().findViewById<RecyclerView>(R.id.goods_list), fragment.targetPosition)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })

        // Parse out-of-stock items
        val outStockList: List<Goods> = Gson().fromJson(
            result.data.asJsonObject["outStock"],
            object : TypeToken<List<Goods>>() {}.type
        )

        // Out-of-stock goods come after every category as a type 4 separator followed by type 2
        // rows. They have no indexPoints entry, so no tab leads to them.
        if (outStockList.isNotEmpty()) {
            fragment.itemList?.add(ItemEntity(4, Any()))
            outStockList.forEach { goods: Goods ->
                fragment.itemList?.add(ItemEntity(2, goods))
            }
        }

        fragment.itemList?.let { itemList ->
            // Add bottom view
            if (itemList.size > 0) {
                // A type 6 footer row is added only when the list is not empty.
                itemList.add(ItemEntity(6, Any()))
            }

            // A new adapter is created for every response and bound through the fragment before it
            // is attached to the RecyclerView below.
            fragment.goodsAdapter = ClassGoodsAdapter(fragment.activity!!, itemList)
            fragment.bindGoodsAdapter(fragment.goodsAdapter!!, fragment.itemList)
        }

        // Both flags are read as booleans from the data object and stored on the fragment before
        // the adapter receives them.
        fragment.hasGoods = result.data.asJsonObject["hasGoods"].asBoolean
        fragment.hasService = result.data.asJsonObject["hasService"].asBoolean

        fragment.goodsAdapter?.let { adapter ->
            adapter.setHasGoodsAndHasService(fragment.hasGoods, fragment.hasService)
            // The layout manager is replaced along with the adapter each time.
            fragment.requireView().findViewById<RecyclerView>(R.id.goods_list).layoutManager = CustomLinearLayoutManager(fragment.context!!)
            fragment.requireView().findViewById<RecyclerView>(R.id.goods_list).adapter = adapter
        }

        if (fragment.itemList != null) {
            // The empty state is shown only when hasService is true and hasGoods is false. Every
            // other combination shows the content, even if the list holds only the footer.
            if (fragment.hasService && !fragment.hasGoods) {
                fragment.requireView().findViewById<MultipleStatusView>(R.id.multipleStatusView).showEmpty()
            } else {
                fragment.requireView().findViewById<MultipleStatusView>(R.id.multipleStatusView).showContent()
            }
        }

        // Ends pull-to-refresh as successful.
        fragment.requireView().findViewById<SmartRefreshLayout>(R.id.goods_list_refresh).finishRefresh(true)

        fragment.requireView().findViewById<RecyclerView>(R.id.goods_list).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (!fragment.isTabClicked) {
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    // The indicator moves only when the last visible position equals a header
                    // position exactly. With indexPoints [0,4], a lastIndex of 4 moves it to tab
                    // 1, while a lastIndex of 5 leaves it unchanged.
                    val lastIndex = layoutManager.findLastVisibleItemPosition()
                    for (i in 0 until indexPoints.size) {
                        if (indexPoints[i] == lastIndex) {
                            fragment.requireView().findViewById<TabLayout>(R.id.tabLayout).setScrollPosition(i, 0f, true)
                        }
                    }
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Once the tab-driven scroll comes to rest, the flag is cleared so user scrolling
                // drives the indicator again. setTabs is then called again with the same target.
                if (fragment.isTabClicked && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    fragment.isTabClicked = false
                    fragment.setTabs(recyclerView, fragment.targetPosition)
                }
            }
        })

        // The saved list state is applied only after the new adapter and items are in place.
        fragment.applyListState(fragment.listState)
    }

    override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
        // If the fragment has no activity, no views are touched.
        if (fragment.activity == null) return
        fragment.requireView().findViewById<MultipleStatusView>(R.id.multipleStatusView).e()
        ToastHelper.showToast(fragment.context!!, "网络无法访问")
        // Ends pull-to-refresh as failed.
        fragment.requireView().findViewById<SmartRefreshLayout>(R.id.goods_list_refresh).finishRefresh(false)
    }
}
