/*
 * Handles the reply that loads ClassFragment's category list. On a network failure it shows a
 * toast and switches the MultipleStatusView to its e() state; when parsing yields null it sets
 * only that state. On success it shows content and stores the parsed categories. It then rebuilds
 * one GoodsListFragment per category, each carrying its catId, and selects the tab whose catId
 * equals pos, handing subPos to that fragment. Finally it fills the tabs and shows the first
 * fragment when tab 0 is selected.
 */
package com.lorberex.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import com.classic.common.MultipleStatusView
import com.google.gson.Gson
import com.lorberex.R
import com.lorberex.constants.bundleCatId
import com.lorberex.util.ResponseHandler
import com.lorberex.util.ToastHelper
import okhttp3.ResponseBody
import q.rorbin.verticaltablayout.VerticalTabLayout
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CategoryListCallback(activity: FragmentActivity, fragment: ClassFragment) : Callback<ResponseBody> {
    private var activity: FragmentActivity = activity
    private var fragment: ClassFragment = fragment

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        ToastHelper.showToast(activity, "网络无法访问")

        // fragment.view is null once the fragment has no view, and the safe calls then skip the
        // status change.
        val multipleStatusView = fragment.view?.findViewById<MultipleStatusView>(R.id.multipleStatusView)
        multipleStatusView?.e()

    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        val result = ResponseHandler.parseResponse(activity, response)

        if (result != null) {
            val multipleStatusView = fragment.view?.findViewById<MultipleStatusView>(R.id.multipleStatusView)
            multipleStatusView?.showContent()

            // Null or JSON-null data leaves categoryList null, and the whole rebuild below is
            // skipped.
            fragment.categoryList = Gson().fromJson(result.data, CategoryListTypeToken().type)

            val categoryList = fragment.categoryList
            if (categoryList != null) {
                // A new list on every response keeps goodsListFragmentList[k] paired with
                // categoryList[k]; the fragments of the list before leave, so only the new ones show.
                fragment.goodsListFragmentList?.let { old -> fragment.childFragmentManager.beginTransaction().apply { old.forEach { remove(it) } }.commit() }
                fragment.goodsListFragmentList = arrayListOf<Fragment>()
                for (category in categoryList) {
                    val bundle = Bundle()
                    bundle.putInt(bundleCatId, category.catId)
                    val goodsListFragment = GoodsListFragment()
                    goodsListFragment.arguments = bundle
                    fragment.goodsListFragmentList?.add(goodsListFragment)
                    // pos is matched against catId, not against a list index; e.g. pos 7 on the
                    // third category (catId 7) selects tab 2.
                    if (category.catId == fragment.pos) {
                        val i = fragment.categoryList!!.indexOf(category)
                        fragment.requireView().findViewById<VerticalTabLayout>(R.id.class_vtl_name).setTabSelected(i)
                        val goodsListFragmentList = fragment.goodsListFragmentList
                        if (goodsListFragmentList != null) {
                            // Fragments are appended in category order, so after adding the
                            // category at index i the list holds i+1 entries and index i is the
                            // one just created.
                            val fragmentIndex = goodsListFragmentList[i]
                            if (fragmentIndex != null) {
                                val goodsListFrag = fragmentIndex as GoodsListFragment
                                goodsListFrag.selectSubCategory(fragment.subPos)
                                // subPos is handed over once and cleared, so a later response
                                // passes null to the next matching fragment.
                                fragment.subPos = null
                            }
                        }
                    }
                }

                // setVtl receives the same list the fragments were built from, so tab k and
                // goodsListFragmentList[k] refer to one category.
                fragment.setVtl(categoryList)

                val goodsListFragmentList = fragment.goodsListFragmentList
                if (goodsListFragmentList != null) {
                    // When the first tab stays selected (pos 0, or the first category's catId, whose
                    // selection above only reselected it), the first tab is clicked and its fragment
                    // shown. An empty list skips this.
                    if (fragment.requireView().findViewById<VerticalTabLayout>(R.id.class_vtl_name).selectedTabPosition == 0) {
                        if (goodsListFragmentList.size > 0) {
                            fragment.requireView().findViewById<VerticalTabLayout>(R.id.class_vtl_name).getTabAt(0).performClick()
                            fragment.showFragment(goodsListFragmentList[0])
                        }
                    }
                }
            }
        } else {
            // A null parse result gets the same e() state as a network failure, but without a
            // toast.
            val multipleStatusView = fragment.view?.findViewById<MultipleStatusView>(R.id.multipleStatusView)
            multipleStatusView?.e()
        }
    }
}
