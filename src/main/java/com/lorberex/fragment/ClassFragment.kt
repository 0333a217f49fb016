/*
 * Shows a category browser: on view creation it fills the location label, wires the search and
 * address buttons, and requests the category list through ApiClient, passing this fragment to
 * CategoryListCallback. When setVtl receives the categories, it builds a vertical tab bar, and
 * selecting a tab swaps the matching child fragment from goodsListFragmentList into
 * class_fl_goods_list by hiding and showing it through the child fragment manager. EventBus events
 * update the address label and flag a reload that runs the next time the fragment is un-hidden.
 * pos and subPos hold the requested category ids so the selection can be applied once the tabs
 * exist.
 */
package com.lorberex.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentTransaction
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import com.lorberex.R
import com.lorberex.activity.SelectAddressActivity
import com.lorberex.activity.LoginActivity
import com.lorberex.activity.SearchActivity
import com.lorberex.api.ApiClient
import com.lorberex.delayClick
import com.lorberex.model.Body
import com.lorberex.model.Category
import com.lorberex.model.UpdateAddress
import com.lorberex.util.LocationUtils
import com.lorberex.util.MemberChecker
import kotlinx.android.synthetic.main.fragment_class.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.support.v4.startActivity
import q.rorbin.verticaltablayout.VerticalTabLayout
import q.rorbin.verticaltablayout.adapter.TabAdapter
import q.rorbin.verticaltablayout.widget.ITabView
import q.rorbin.verticaltablayout.widget.TabView
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ClassFragment : Fragment() {

    /**
     * selectSubTabPos uses an index found in categoryList to read goodsListFragmentList, so both
     * lists must be in the same order, one entry per tab.
     */
    var categoryList: List<Category>? = null
    var goodsListFragmentList: MutableList<Fragment>? = null
    /**
     * Null means showFragment does nothing, so setVtl seeds it before the first tab selection.
     */
    var currentFragment: Fragment? = null

    /**
     * Set by onRequestCategory and cleared in onHiddenChanged after the reload starts.
     */
    var refresh = false
    /**
     * Holds a catId, not a tab index; setVtl passes it to selectTabPos.
     */
    var pos = 0
    var subPos: Int? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this)
        return inflater.inflate(R.layout.fragment_class, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (!LocationUtils.isLocated(context!!)) {
            tv_class_poi.text = "定位中"
        } else {
            tv_class_poi.text = LocationUtils.getLocationText(context!!)
        }

        class_ll_search.delayClick {
            startActivity<SearchActivity>()
        }

        class_ll_select_address.delayClick {
            // Users who are not logged in are sent to LoginActivity instead of the address picker.
            if (MemberChecker.isLoggedIn(context!!)) {
                startActivity<SelectAddressActivity>("requestCode" to 7)
            } else {
                startActivity<LoginActivity>()
            }
        }

        multipleStatusView.setOnRetryClickListener {
            getCategoryList()
        }

        getCategoryList()
    }

    fun getCategoryList() {
        // With no host activity it returns before showing the loading state or sending a request.
        val activity = activity ?: return
        multipleStatusView?.showLoading()
        // The response is handled asynchronously by CategoryListCallback, which receives this
        // fragment.
        ApiClient.request(Body(activity, 3001)).enqueue(CategoryListCallback(activity, this))
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    fun setVtl(categoryList: List<Category>) {
        class_vtl_name.setTabAdapter(object : TabAdapter {
            override fun getIcon(position: Int): ITabView.TabIcon? = null

            override fun getBadge(position: Int): ITabView.TabBadge? = null

            override fun getBackground(position: Int): Int = R.drawable.class_tab_background

            override fun getTitle(position: Int): ITabView.TabTitle {
                return ITabView.TabTitle.Builder().setContent(categoryList[position].catName).build()
            }

            override fun getCount(): Int = categoryList.size

        })
        class_vtl_name.addOnTabSelectedListener(object : VerticalTabLayout.OnTabSelectedListener {
            override fun onTabReselected(tabView: TabView?, position: Int) {

            }

            override fun onTabSelected(tabView: TabView?, pos: Int) {
                // If goodsListFragmentList is null, the size falls back to 0 and every selection
                // is ignored.
                if (pos < this@ClassFragment.goodsListFragmentList?.size ?: 0) {
                    showFragment(goodsListFragmentList!![pos])
                }
            }

        })
        // A fresh Fragment differs from every list entry, so the first selection passes
        // showFragment's currentFragment != fragment check.
        goodsListFragmentList?.let {
            // Placeholder so that the first tab selection switches to a real fragment
            if (it.isNotEmpty()) {
                currentFragment = Fragment()
            }
            selectTabPos(pos)
        }
        // Restyles every tab after the adapter has created it: 5dp start padding, 20dp top and
        // bottom padding, 13sp text, left-aligned title.
        for (i in 0 until class_vtl_name.tabCount) {
            class_vtl_name.getTabAt(i).setPadding(resources.getDimension(R.dimen.dp_5).toInt(), resources.getDimension(R.dimen.dp_20).toInt(), 0, resources.getDimension(R.dimen.dp_20).toInt())
            class_vtl_name.getTabAt(i).titleView.setTextSize(13f)
            class_vtl_name.getTabAt(i).titleView.layoutParams.let {
                it as FrameLayout.LayoutParams
                it.gravity = Gravity.START
            }
        }
    }

    @Subscribe
    fun changeAddress(updaeAddress: UpdateAddress) {
        tv_class_poi.text = updaeAddress.address
    }

    @Subscribe
    fun onRequestCategory(type: String) {

        // Any other String event is ignored.
        if (type == "requestClassFragment") {
            refresh = true
            // While hidden, only the flag is set, and onHiddenChanged performs the reload.
            if (!isHidden) {
                // Shrinks the selected tab title once it has been laid out
                class_vtl_name.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        val tabView = class_vtl_name?.getTabAt(class_vtl_name.selectedTabPosition)
                        if (tabView != null && tabView.titleView.lineCount <= 1) {
                            tabView.titleView.layoutParams.also {
                                it.width = ViewGroup.LayoutParams.WRAP_CONTENT
                            }
                            // Both widths are Int, so this is integer division: for example, 200 /
                            // 120 gives 1.
                            val scale = class_vtl_name.measuredWidth / tabView.titleView.measuredWidth
                            tabView.titleView.apply {
                                val size = textSize
                                // Only a ratio of 0 or 1 reaches here, and the size becomes size -
                                // (scale - 1) pixels.
                                if (scale < 2.0) {
                                    setTextSize(TypedValue.COMPLEX_UNIT_PX, size - (scale - 1))
                                }
                                setPadding(0, paddingTop, 0, paddingBottom)
                            }

                            // The listener is removed only after a single-line title has been
                            // handled, so it keeps running on later layouts until then.
                            class_vtl_name?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                        }
                    }
                })

            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The reload runs only when the fragment becomes visible with the flag set, and then the
        // flag is cleared.
        if (!hidden && refresh) {
            getCategoryList()
            refresh = false
        }
    }

    fun showFragment(fragment: Fragment) {
        // Reselecting the shown fragment, or calling this before currentFragment is seeded,
        // changes nothing.
        if (currentFragment != null && currentFragment != fragment) {
            hideFragment(currentFragment!!)
            currentFragment = fragment
            // On first use the fragment is added to the container, and after that it is only shown
            // again.
            if (!fragment.isAdded) {
                addFragment(fragment, R.id.class_fl_goods_list)
            } else {
                childFragmentManager.inTransaction { show(fragment) }
            }
        }
    }

    fun addFragment(fragment: Fragment, frameId: Int) {
        childFragmentManager.inTransaction { add(frameId, fragment) }
    }

    fun hideFragment(fragment: Fragment) {
        childFragmentManager.inTransaction { hide(fragment) }
    }

    /**
     * Each call begins and commits its own transaction, so the hide and the show in showFragment
     * are separate commits.
     */
    inline fun FragmentManager.inTransaction(func: FragmentTransaction.() -> FragmentTransaction) {
        beginTransaction().func().commit()
    }

    /**
     * Stores the catId even when no category matches; in that case the selected tab stays
     * unchanged.
     */
    fun selectTabPos(catId: Int) {
        this.pos = catId
        categoryList?.let { list ->
            list.forEach {
                if (it.catId == catId) {
                    // indexOf returns the first element equal to it, which gives the tab index.
                    class_vtl_name.setTabSelected(categoryList!!.indexOf(it))
                }
            }
        }
    }

    /**
     * Requires the fragment at the matched index to be a GoodsListFragment, because of the cast
     * below.
     */
    fun selectSubTabPos(catId: Int, subCatId: Int) {
        this.pos = catId
        this.subPos = subCatId
        this@ClassFragment.categoryList?.let { list ->
            list.forEach {
                if (it.catId == catId) {
                    val index = categoryList!!.indexOf(it)
                    class_vtl_name.setTabSelected(index)
                    goodsListFragmentList?.let { fragments ->
                        val frag = fragments[index]
                        frag?.let {
                            (frag as GoodsListFragment).selectSubTab(subCatId)
                        }
                    }
                    // Cleared once the sub-category has been forwarded, so subPos stays set only
                    // when no category matched catId.
                    subPos = null
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
