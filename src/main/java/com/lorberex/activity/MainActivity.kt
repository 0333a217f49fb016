/*
 * Hosts a five-tab bottom bar that switches among five fragments kept in fields, showing one and
 * hiding the rest. It also flies an image from a screen point to the cart tab's icon and clears
 * the overlay those images are drawn in. The cart tab badge is refreshed from the application's
 * cart count. Returning results, new intents and EventBus JumpTab events all select tabs through
 * switchTab. Two things clear the overlay: a Handler message sent after each flight ends, and a
 * count of finished flights kept in Anim_num.
 */
package com.lorberex.activity

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentTransaction
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.view.KeyEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.RotateAnimation
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import com.lorberex.JiBianApplication
import com.lorberex.R
import com.lorberex.fragment.ClassFragment
import com.lorberex.fragment.HomeFragment
import com.lorberex.fragment.MyFragment
import com.lorberex.fragment.ShoppingCartFragment
import com.lorberex.fragment.VipFragment
import com.lorberex.model.event.JumpTab
import com.lorberex.util.AnimationUtils
import com.lorberex.util.ToastHelper
import com.lorberex.view.TabItemView
import me.majiajie.pagerbottomtabstrip.NavigationController
import me.majiajie.pagerbottomtabstrip.PageNavigationView
import me.majiajie.pagerbottomtabstrip.item.BaseTabItem
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class MainActivity : AppCompatActivity() {

    /**
     * Time in milliseconds of the last back press that showed the exit toast. Starting at 0 makes
     * the first press always show it.
     */
    var firstClickBack = 0L
    /**
     * Set to a bare placeholder in onCreate so that showFragment's null check lets the first real
     * fragment through.
     */
    var currentFragment: Fragment? = null

    var homeFragment: HomeFragment? = null
    var classFragment: ClassFragment? = null
    var vipFragment: VipFragment? = null
    var shoppingCartFragment: ShoppingCartFragment? = null
    var myFragment: MyFragment? = null
    /**
     * Kept apart from the other tab items so that setAnim can find its icon's screen position as
     * the flight target.
     */
    var shoppingCartTab: BaseTabItem? = null
    var navigationController: NavigationController? = null

    /**
     * Registration is paired with onStop, so jumpTab only receives events while the activity is
     * started.
     */
    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_main)

        // The elvis operators reuse any fragment already held and create only the missing ones.
        homeFragment = homeFragment ?: HomeFragment()
        classFragment = classFragment ?: ClassFragment()
        vipFragment = vipFragment ?: VipFragment()
        shoppingCartFragment = shoppingCartFragment ?: ShoppingCartFragment()
        myFragment = myFragment ?: MyFragment()
        currentFragment = currentFragment ?: Fragment()
        showFragment(homeFragment!!)

        // 动画效果
        animation_viewGroup = AnimationUtils.createAnimLayout(this@MainActivity)

        val itemShoppingCart = getString(R.string.main_tab_shopping_cart)
        // Fourth item added below, so its index is 3, which is the index reductionMessageNumber
        // uses for the badge.
        shoppingCartTab = newItem(R.drawable.biaoqianlan_gouwuche_weixuanzhong, R.drawable.biaoqianlan_gouwuche_xuanzhong, itemShoppingCart)

        navigationController = (findViewById<View>(R.id.main_tab) as PageNavigationView).custom()
                .addItem(newItem(R.drawable.biaoqianlan_shouye_weixuanzhong, R.drawable.biaoqianlan_shouye_xuanzhong, getString(R.string.main_tab_home)))
                .addItem(newItem(R.drawable.fenlei_weixuanzhong, R.drawable.fenlei_xuanzhong, getString(R.string.main_tab_class)))
                .addItem(newItem(R.drawable.biaoqianlan_huiyuan_weixuanzhong, R.drawable.biaoqianlan_huiyuan_xuanzhong, getString(R.string.main_tab_vip)))
                .addItem(shoppingCartTab)
                .addItem(newItem(R.drawable.biaoqianlan_wode_weixuanzhong, R.drawable.biaoqianlan_wode_xuanzhong, getString(R.string.main_tab_my)))
                .build()

        navigationController!!.addTabItemSelectedListener(MainTabSelectedListener(this))
    }

    private val AnimationDuration: Long = 1200
    /**
     * Overlay created by AnimationUtils that holds every flying ImageView until it is cleared.
     */
    var animation_viewGroup: FrameLayout? = null

    /**
     * @param drawable       image to animate
     * @param start_location start location
     */
    fun doAnim(drawable: Drawable, start_location: IntArray) {
        // When isClean is set, leftover views are removed before the new image is added. isClean
        // is left true afterwards, even if adding fails. A clear still pending from an earlier
        // flight is dropped, as it would take this image too; this flight's end schedules another.
        handler.removeMessages(0)
        if (!isClean) {
            setAnim(drawable, start_location)
        } else {
            try {
                animation_viewGroup!!.removeAllViews()
                isClean = false
                setAnim(drawable, start_location)
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                isClean = true
            }

        }
    }

    /**
     * Counts finished flights. onAnimationEnd clears the overlay and resets this to 0 when it
     * equals the tab count. The handler never resets it.
     */
    var Anim_num: Int = 0
    /**
     * Used as a flag around overlay clears: set true just before removeAllViews in onLowMemory and
     * the handler, then set back to false.
     */
    var isClean: Boolean = false

    /**
     * @param drawable image to animate
     * @param location 起始位置
     */
    private fun setAnim(drawable: Drawable, location: IntArray) {
        // Shrinks from 1.5x to nothing around a pivot at 10% of the view's width and height, so
        // the image ends as a point near its top-left.
        val scaleAnimation = ScaleAnimation(1.5f, 0.0f, 1.5f, 0.0f, Animation.RELATIVE_TO_SELF, .1f, Animation.RELATIVE_TO_SELF, 0.1f)
        scaleAnimation.duration = AnimationDuration
        scaleAnimation.fillAfter = true

        // 将组件添加到动画控件中
        val imageView = ImageView(this@MainActivity)
        imageView.setImageDrawable(drawable)
        val view = AnimationUtils.addViewToAnimLayout(this@MainActivity, animation_viewGroup!!, imageView, location)

        // Screen coordinates of the cart icon. These are read at animation time, so they follow
        // the current layout.
        val endLocation = IntArray(2)
        (shoppingCartTab as TabItemView).icon.getLocationOnScreen(endLocation)

        // Example: a start of (100, 400) and an icon at (540, 1800) give offsets of 440 and 1400
        // pixels.
        val offsetX = endLocation[0] - location[0]// 计算x方向移动距离
        val offsetY = endLocation[1] - location[1]// 计算y方向移动距离

        val translateAnimation = TranslateAnimation(0f, offsetX.toFloat(), 0f, offsetY.toFloat())

        val rotateAnimation = RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        rotateAnimation.duration = AnimationDuration
        translateAnimation.duration = AnimationDuration

        // With true, the rotation, scale and translation share one interpolator. Both this set and
        // the scale use fillAfter, so the shrunken image stays at the icon until the overlay is
        // cleared.
        val set = AnimationSet(true)
        set.fillAfter = true
        set.addAnimation(rotateAnimation)
        set.addAnimation(scaleAnimation)
        set.addAnimation(translateAnimation)
        set.setAnimationListener(MainAnimationListener(this))

        view.startAnimation(set)
    }

    /**
     * 更新角标
     * @param index
     */
    fun updateMessageNumber(index: Int) {
        // Sets the badge on the tab at the given index to the application's current cart quantity.
        // Before onCreate builds the bar, it does nothing.
        if (null != navigationController) {
            navigationController!!.setMessageNumber(index, JiBianApplication.cartQuantity)
        }
    }

    fun reductionMessageNumber() {
        // Index 3 is the shopping cart tab. Unlike updateMessageNumber, this one needs
        // navigationController to be built.
        navigationController!!.setMessageNumber(3, JiBianApplication.cartQuantity)
    }

    override fun onLowMemory() {
        isClean = true
        try {
            animation_viewGroup!!.removeAllViews()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        isClean = false
        super.onLowMemory()
    }

    private fun newItem(drawable: Int, checkedDrawable: Int, text: String): BaseTabItem {
        val tabItemView = TabItemView(this)
        tabItemView.initialize(drawable, checkedDrawable, text)
        tabItemView.setTextDefaultColor(ContextCompat.getColor(baseContext, R.color.colorTabText))
        tabItemView.setTextCheckedColor(ContextCompat.getColor(baseContext, R.color.colorTabSelectedText))
        return tabItemView
    }

    /**
     * Returns early when the fragment is already current. Otherwise it hides the old fragment,
     * adds the new one to main_frame the first time it is shown, and merely shows it on later
     * calls.
     */
    fun showFragment(fragment: Fragment) {
        if (currentFragment == null || currentFragment == fragment) {
            return
        }
        hideFragment(currentFragment!!)
        currentFragment = fragment
        if (!fragment.isAdded) {
            addFragment(fragment, R.id.main_frame)
        } else {
            supportFragmentManager.inTransaction {
                show(fragment)
            }
        }
    }

    fun AppCompatActivity.hideFragment(fragment: Fragment) {
        supportFragmentManager.inTransaction { hide(fragment) }
    }

    fun AppCompatActivity.addFragment(fragment: Fragment, frameId: Int) {
        supportFragmentManager.inTransaction { add(frameId, fragment) }
    }

    /**
     * Each call builds and commits a separate transaction. The lambda must return the transaction
     * it changed.
     */
    inline fun FragmentManager.inTransaction(func: FragmentTransaction.() -> FragmentTransaction) {
        beginTransaction().func().commit()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every returning result refreshes the cart badge, whatever the request code.
        reductionMessageNumber()
        // Request 9 with result 10 reloads the home, category and cart data. If an Intent came
        // back as well, it also returns to the home tab.
        if (9 == requestCode && resultCode == 10) {
            homeFragment!!.requestHomeApi()
            if (null != classFragment) {
                classFragment!!.getCategoryList()
            }
            shoppingCartFragment!!.requestShoppingcart()
        }
        if (requestCode == 9 && 10 == resultCode) {
            if (null != data) {
                switchTab(0)
            }
        }
        if (requestCode == 15 && resultCode == 17) { // 跳转首页
            // data must be non-null here, since the !! throws otherwise.
            if (data!!.getBooleanExtra("backHome", false)) {
                switchTab(0)
                if (null != homeFragment) {
                    homeFragment!!.requestHomeApi()
                }
                if (null != classFragment) {
                    classFragment!!.getCategoryList()
                }
            }
        }
        // Any request that ends with result 10 and a backHome extra returns to the home tab.
        if (resultCode == 10 && null != data) {
            if (data.getBooleanExtra("backHome", false)) {
                switchTab(0)
            }

        }
    }

    /**
     * Index 0 is home and index 1 is the category tab. Before the bar is built, this does nothing.
     */
    fun switchTab(position: Int) {
        if (null != navigationController) {
            navigationController!!.setSelect(position)
        }
    }

    /**
     * Opens the category tab, then selects either the top-level category or, when a sub id is
     * given, both levels in ClassFragment.
     */
    fun jumpCategory(categoryId: Int, subCategoryId: Int? = null) {
        switchTab(1)
        if (subCategoryId == null) {
            classFragment?.selectTabPos(categoryId)
        } else {
            classFragment?.selectSubTabPos(categoryId, subCategoryId)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val now = System.currentTimeMillis()
            // A second press within 1500 ms of the toast finishes the activity. Example: presses
            // at 10000 and 11200 exit, while a press at 11600 shows the toast again. Both paths
            // consume the key.
            if (now - firstClickBack > 1500) {
                ToastHelper.showToast(baseContext, "陛下三思啊，再按一次就退出咯")
                firstClickBack = now
                return true
            }
            finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The intent must be non-null. backHome and refreshHome are checked separately, so one
        // intent can do both.
        if (intent!!.getBooleanExtra("backHome", false)) {
            switchTab(0)
        }
        if (intent.getBooleanExtra("refreshHome", false)) {
            homeFragment?.requestHomeApi()
            shoppingCartFragment?.requestShoppingcart()
        }
    }

    @Subscribe
    fun jumpTab(jumpTab: JumpTab) {
        // Only position 1 is handled, and its data must be an Int or the cast throws.
        if (jumpTab.pos == 1) {
            switchTab(jumpTab.pos)
            classFragment?.selectTabPos(jumpTab.data as Int)
        }
    }

    class MainAnimationListener(private val activity: MainActivity) : Animation.AnimationListener {

        /**
         * <p>Notifies the start of the animation.</p>
         *
         * @param animation The started animation.
         */
        override fun onAnimationStart(animation: Animation) {

        }

        /**
         * <p>Notifies the end of the animation. This callback is not invoked
         * for animations with repeat count set to INFINITE.</p>
         *
         * @param animation The animation which reached its end.
         */
        override fun onAnimationEnd(animation: Animation) {
            // Runs once per finished flight. When the count reaches the number of tab items (five
            // as built), it clears the overlay right away and restarts the count.
            try {
                val num = ++activity.Anim_num
                if (activity.navigationController!!.itemCount == num && !activity.isClean) {
                    activity.animation_viewGroup!!.removeAllViews()
                    activity.Anim_num = 0
                    activity.isClean = false
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // The count is still at the tab total only if the removal above threw. In that
                // case, pending clears are dropped and the flag is set.
                if (activity.navigationController!!.itemCount == activity.Anim_num && !activity.isClean) {
                    activity.handler.removeMessages(0)
                    activity.isClean = true
                }

                // Each finished flight queues one clear 500 ms later. doAnim cancels it if a new
                // flight starts first.
                activity.handler.sendEmptyMessageDelayed(0, 500L)
            }
        }

        override fun onAnimationRepeat(animation: Animation) {

        }
    }

    internal class MainActivityHandler(
            private val activity: MainActivity) : Handler() {

        // clears the animation layer
        override fun handleMessage(msg: Message) {
            // Only message 0 is acted on. The flag brackets the removal, so it is false again
            // afterwards even when removal throws.
            if (0 == msg.what) {
                activity.isClean = true
                try {
                    activity.animation_viewGroup!!.removeAllViews()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                activity.isClean = false
            }
        }
    }

    /**
     * Created with the activity, so it uses the Looper of the thread that constructs the activity.
     */
    internal val handler = MainActivityHandler(this)
}
