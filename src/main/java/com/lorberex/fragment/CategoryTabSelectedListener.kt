/*
 * Reacts to a category tab being chosen. It maps the tab position to a category id through
 * smallCateIndex, marks the same position as selected in the tag flow layout, and reloads the
 * goods list of the callback's fragment for that id. Unselecting or reselecting a tab does
 * nothing.
 */
package com.lorberex.fragment

import android.support.design.widget.TabLayout
import android.support.v7.widget.RecyclerView
import com.orhanobut.logger.Logger
import com.lorberex.R
import com.zhy.view.flowlayout.TagFlowLayout

/**
 * 类目导航监听
 */
internal class CategoryTabSelectedListener(private val outer: GoodsListCallback, private val smallCateIndex: ArrayList<Int>) : TabLayout.OnTabSelectedListener {


    override fun onTabSelected(tab: TabLayout.Tab?) {
        if (tab == null) return
        if (smallCateIndex.isEmpty()) return
        // A position outside smallCateIndex is logged and falls back to id 0, so the goods list
        // still loads.
        val cateId = try {
            smallCateIndex[tab.position]
        } catch (e: Exception) {
            Logger.e("smallCateIndexSize:%s,position:%s", smallCateIndex.size, tab.position)
            e.printStackTrace()
            0
        }
        val tflSmallCategory = outer.fragment.requireView().findViewById<TagFlowLayout>(R.id.tfl_category)
        tflSmallCategory.adapter.setSelectedList(tab.position)
        val goodsList = outer.fragment.requireView().findViewById<RecyclerView>(R.id.goods_list)
        GoodsListFragment.loadGoodsList(outer.fragment, goodsList, cateId)
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {

    }

    override fun onTabReselected(tab: TabLayout.Tab?) {

    }
}
