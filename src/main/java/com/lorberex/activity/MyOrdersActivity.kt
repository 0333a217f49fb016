/*
 * Shows the user's orders on six tabs, each holding an OrdersListFragment that gets its own
 * "orderType" argument, paged by a ViewPager that the TabLayout follows. onCreate builds the
 * fragments, attaches the adapter, gives every tab a text-only view, opens the tab named by the
 * "index" extra, and then attaches badges to tabs 1 to 4. setBadgeNumber stores the counts in the
 * pre* fields, and hideBadge redraws them while hiding the badge of the page on screen.
 * onActivityResult reloads every list or closes the screen, depending on the result code.
 */
package com.lorberex.activity

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lorberex.R
import com.lorberex.fragment.OrdersListFragment
import kotlinx.android.synthetic.main.activity_my_orders.*
import q.rorbin.badgeview.Badge
import q.rorbin.badgeview.QBadgeView

class MyOrdersActivity : AppCompatActivity() {

    var allOrdersListFragment: OrdersListFragment? = null
    var waitPayOrdersListFragment: OrdersListFragment? = null
    var waitGrabOrdersListFragment: OrdersListFragment? = null
    var waitDeliveryOrdersListFragment: OrdersListFragment? = null
    var waitEvaluationOrdersListFragment: OrdersListFragment? = null
    var completedOrdersListFragment: OrdersListFragment? = null

    /**
     * Latest counts for the four badged tabs, kept so hideBadge can show a tab's number again once
     * it is no longer the current page; the "all" and "completed" tabs have no count.
     */
    var prePayment = 0
    var preGrab = 0
    var preCourier = 0
    var preEvaluate = 0

    /**
     * Null until the end of onCreate, so before that the ?. calls in hideBadge do nothing.
     */
    var prePaymentTabView: Badge? = null
    var preGrabTabView: Badge? = null
    var preCourierTabView: Badge? = null
    var preEvaluateTabView: Badge? = null

    /**
     * Page order: position i must match titles[i] and the orderType given in addFragmentToList.
     */
    val fragmentList = ArrayList<Fragment>()


    /**
     * Read by index in setTabLayout, so its length must equal the number of pages, six.
     */
    var titles = arrayOf("全部", "待付款", "待接单", "配送中", "待评价", "已完成")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_orders)
        setToolbar()
        // Must run before the adapter is created so that the adapter sees all six fragments.
        addFragmentToList()
        val myOrdersPagerAdapter = MyOrdersPagerAdapter(this, supportFragmentManager)
        my_orders_vp.adapter = myOrdersPagerAdapter
        my_orders_vp.addOnPageChangeListener(PageChangeListener(this))
        my_orders_st_tab.setTabRippleColor(ColorStateList.valueOf(resources.getColor(R.color.colorWhite)))
        // setupWithViewPager rebuilds the tabs from the adapter, so custom tab views and badges
        // must be added after it or they would be lost.
        my_orders_st_tab.setupWithViewPager(my_orders_vp)

        // 初始化每个tab
        setTabLayout()

        // Defaults to 0, the "all" tab; an extra of 2, for example, opens the third tab.
        my_orders_vp.currentItem = intent.getIntExtra("index",0)

        // Created only after the tabs and their custom views exist, because getBadgeView finds
        // each tab's view by its position.
        prePaymentTabView = getBadgeView(1)
        preGrabTabView = getBadgeView(2)
        preCourierTabView = getBadgeView(3)
        preEvaluateTabView = getBadgeView(4)
    }


    /**
     * The TabLayout's first child is its strip holding one view per tab, so child index equals tab
     * position; the badge is fixed to that view's top-right corner with a starting number of 0.
     */
    private fun getBadgeView(index: Int): Badge? {
        val tab = QBadgeView(this)
        val tabs = my_orders_st_tab.getChildAt(0) as ViewGroup
        return tab.bindTarget(tabs.getChildAt(index))
                .setBadgeNumber(0)
                .setBadgeTextSize(10f,true)
                .setBadgeBackgroundColor(ContextCompat.getColor(this, R.color.colorAccent))
                .setBadgeGravity(Gravity.END or Gravity.TOP)
                .setGravityOffset(0f, 0f, true)
                .setBadgePadding(3f, true)
    }

    /**
     *自定义tab的标题布局，只显示文字，没有图标
     */
    private fun setTabLayout() {
        // Replaces each tab's default view with the item_tab layout, whose TextView shows the
        // caption of the same index.
        for (i in titles.indices) {
            val tab = LayoutInflater.from(this).inflate(R.layout.item_tab, null)
            val tv_title = tab.findViewById<View>(R.id.tabTv) as TextView
            tv_title.text = titles[i]

            my_orders_st_tab.getTabAt(i)?.customView = tab

        }
    }

    /**
     * Stores the four counts, then redraws the badges at once for the page now shown. For example,
     * on page 1 with counts 3, 2, 1, 0 the pay badge is hidden and the others show 2, 1, 0.
     */
    fun setBadgeNumber(orderType: Int, prePayMent: Int, preGrab: Int, preCourier: Int, preEvaluate: Int) {
        prePayment = prePayMent
        this.preGrab = preGrab
        this.preCourier = preCourier
        this.preEvaluate = preEvaluate

        hideBadge(my_orders_vp.currentItem)

    }

    /**
     * index is a page position: of positions 1 to 4, the matching badge is hidden and the other
     * three get their stored counts; positions 0 and 5 take the else branch, so all four counts
     * are shown.
     */
    fun hideBadge(index: Int) {
        when (index) {
            1 -> {
                prePaymentTabView?.hide(true)
                preGrabTabView?.setBadgeNumber(preGrab)
                preCourierTabView?.setBadgeNumber(preCourier)
                preEvaluateTabView?.setBadgeNumber(preEvaluate)
            }
            2 -> {
                prePaymentTabView?.setBadgeNumber(prePayment)
                preGrabTabView?.hide(true)
                preCourierTabView?.setBadgeNumber(preCourier)
                preEvaluateTabView?.setBadgeNumber(preEvaluate)
            }
            3 -> {
                prePaymentTabView?.setBadgeNumber(prePayment)
                preGrabTabView?.setBadgeNumber(preGrab)
                preCourierTabView?.hide(true)
                preEvaluateTabView?.setBadgeNumber(preEvaluate)
            }
            4 -> {
                prePaymentTabView?.setBadgeNumber(prePayment)
                preGrabTabView?.setBadgeNumber(preGrab)
                preCourierTabView?.setBadgeNumber(preCourier)
                preEvaluateTabView?.hide(true)
            }
            else -> {
                prePaymentTabView?.setBadgeNumber(prePayment)
                preGrabTabView?.setBadgeNumber(preGrab)
                preCourierTabView?.setBadgeNumber(preCourier)
                preEvaluateTabView?.setBadgeNumber(preEvaluate)
            }
        }
    }

    /**
     * Clears first so that repeated calls do not add pages twice; orderType is -1 for the "all"
     * page and 0 to 4 for the others, always one less than the page position.
     */
    fun addFragmentToList() {
        fragmentList.clear()
        allOrdersListFragment = OrdersListFragment()
        val allOrdersBundle = Bundle()
        allOrdersBundle.putInt("orderType", -1)
        allOrdersListFragment!!.arguments = allOrdersBundle

        waitPayOrdersListFragment = OrdersListFragment()
        val waitPayOrdersListBundle = Bundle()
        waitPayOrdersListBundle.putInt("orderType", 0)
        waitPayOrdersListFragment!!.arguments = waitPayOrdersListBundle

        waitGrabOrdersListFragment = OrdersListFragment()
        val waitGrabOrdersListBundle = Bundle()
        waitGrabOrdersListBundle.putInt("orderType", 1)
        waitGrabOrdersListFragment!!.arguments = waitGrabOrdersListBundle

        waitDeliveryOrdersListFragment = OrdersListFragment()
        val waitDeliveryOrdersListBundle = Bundle()
        waitDeliveryOrdersListBundle.putInt("orderType", 2)
        waitDeliveryOrdersListFragment!!.arguments = waitDeliveryOrdersListBundle

        waitEvaluationOrdersListFragment = OrdersListFragment()
        val waitEvaluationOrdersListBundle = Bundle()
        waitEvaluationOrdersListBundle.putInt("orderType", 3)
        waitEvaluationOrdersListFragment!!.arguments = waitEvaluationOrdersListBundle

        completedOrdersListFragment = OrdersListFragment()
        val completedOrdersListBundle = Bundle()
        completedOrdersListBundle.putInt("orderType", 4)
        completedOrdersListFragment!!.arguments = completedOrdersListBundle

        fragmentList.add(allOrdersListFragment!!)
        fragmentList.add(waitPayOrdersListFragment!!)
        fragmentList.add(waitGrabOrdersListFragment!!)
        fragmentList.add(waitDeliveryOrdersListFragment!!)
        fragmentList.add(waitEvaluationOrdersListFragment!!)
        fragmentList.add(completedOrdersListFragment!!)
    }

    /**
     * The title goes into the toolbar's own TextView, and the built-in title is turned off so it
     * does not appear twice.
     */
    fun setToolbar() {
        val toolbar = findViewById<View>(R.id.toolbar)
        val mTitle = toolbar.findViewById<View>(R.id.toolbar_title) as TextView
        mTitle.text = "我的订单"
        setSupportActionBar(toolbar as Toolbar)
        //显示返回按钮
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
    }

    /**
     * The Up arrow closes the screen, and the item is still passed on to super.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item!!.itemId) {
            android.R.id.home -> {
                this.finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The checks are independent: request 12 with result 13 or 19, or any request with result 2,
     * reloads all six lists through setView, while result 1 closes this screen whatever the
     * request code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (13 == resultCode && requestCode == 12) {
            for (f in fragmentList) {
                (f as OrdersListFragment).setView()
            }
        }

        if (19 == resultCode && requestCode == 12) {
            for (f in fragmentList) {
                (f as OrdersListFragment).setView()
            }
        }

        if (1 == resultCode) {
            finish()
        }

        if (2 == resultCode) {
            for (f in fragmentList) {
                (f as OrdersListFragment).setView()
            }
        }

    }
}
