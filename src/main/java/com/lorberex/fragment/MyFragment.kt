/*
 * Shows the user's profile screen: it inflates the layout, binds four count badges to the
 * order-status rows, and fills the header from the stored membership state. initView and
 * setListener are run again after onActivityResult and whenever the fragment becomes visible, so
 * the header and click handlers follow changes to membership. For members, order counts are
 * requested through ApiClient with OrderQuantityCallback, and setBadgeNumber writes counts onto
 * the badges. getRongYunToken keeps its attempt count in retryNumberTimes and stops enqueueing
 * requests once MAX_RETRY_NUMBER_TIMES is passed.
 */
package com.lorberex.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.orhanobut.logger.Logger
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.lorberex.R
import com.lorberex.activity.MainActivity
import com.lorberex.api.ApiClient
import com.lorberex.constants.MAX_RETRY_NUMBER_TIMES
import com.lorberex.delayClick
import com.lorberex.model.Body
import com.lorberex.util.DateUtils
import com.lorberex.util.MemberChecker
import com.lorberex.util.PreferenceUtils

import io.rong.imkit.RongIM
import io.rong.imlib.model.CSCustomServiceInfo

import java.util.Date

import q.rorbin.badgeview.Badge
import q.rorbin.badgeview.QBadgeView

class MyFragment : Fragment() {

    /**
     * The badge fields stay null until onViewCreated binds them; every use goes through ?., so
     * calls made before binding do nothing.
     */
    var prePaymentTabView: Badge? = null
    var preGrabTabView: Badge? = null
    var preCourierTabView: Badge? = null
    var preEvaluateTabView: Badge? = null
    /**
     * Counts calls to getRongYunToken and is reset to 0 only when the limit is exceeded. For
     * example, with a limit of 3, calls 1 to 3 enqueue a request, and call 4 logs, resets and
     * returns, so call 5 starts again at 1.
     */
    var retryNumberTimes = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_my, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireView() is valid here because onCreateView has already returned the inflated
        // layout.
        setListener()
        // The badges are bound before initView runs, because initView calls requestOrderQuantity,
        // which hides these badges for non-members.
        prePaymentTabView = getQBadgeView(requireView().findViewById(R.id.my_ll_my_orders_pending_payment))
        preGrabTabView = getQBadgeView(requireView().findViewById(R.id.my_ll_my_orders_wait_grab))
        preCourierTabView = getQBadgeView(requireView().findViewById(R.id.my_ll_my_orders_wait_delivery))
        preEvaluateTabView = getQBadgeView(requireView().findViewById(R.id.my_ll_my_orders_pending_evaluation))
        initView()
    }

    fun initView() {
        // This only starts the count request; the counts arrive later through the callback, while
        // the rest of initView runs at once.
        requestOrderQuantity()

        // 加载 logo 图标
        Glide.with(activity!!).load(R.mipmap.ic_launcher)
            .apply(RequestOptions.bitmapTransform(CircleCrop())).into(requireView().findViewById<ImageView>(R.id.logo))

        // 加载会员时间
        val vipTime = PreferenceUtils.get(activity!!, "vipExpiryTime", "") as String

        // Membership decides the header: non-members see the app name and a login button, and
        // members see their user name and a VIP mark.
        val isMember = MemberChecker.isMember(context!!)

        if (!isMember) {
            requireView().findViewById<TextView>(R.id.my_tv_user_name).text = getString(R.string.app_name)
            requireView().findViewById<Button>(R.id.my_bt_login).visibility = View.VISIBLE
            // INVISIBLE keeps the name's space in the layout, while the VIP mark uses GONE and
            // gives up its space.
            requireView().findViewById<TextView>(R.id.my_tv_user_name).visibility = View.INVISIBLE
            requireView().findViewById<ImageView>(R.id.my_iv_vip_mark).visibility = View.GONE
        } else {
            requireView().findViewById<ImageView>(R.id.my_iv_vip_mark).visibility = View.VISIBLE
            requireView().findViewById<Button>(R.id.my_bt_login).visibility = View.INVISIBLE
            requireView().findViewById<TextView>(R.id.my_tv_user_name).text = MemberChecker.getUserName(context!!)
            requireView().findViewById<TextView>(R.id.my_tv_user_name).visibility = View.VISIBLE
            // The crown image is shown only when the stored expiry parses to a date after now; an
            // empty or past expiry shows the not-activated icon. The !! makes a non-empty string
            // that parseDate cannot read throw instead of falling back.
            if (vipTime.isNotEmpty()) {
                if (DateUtils.parseDate(vipTime)!!.compareTo(Date()) > 0) {
                    if (DateUtils.parseDate(vipTime)!!.compareTo(Date()) > 0) {
                        requireView().findViewById<ImageView>(R.id.my_iv_vip_mark).setImageResource(R.drawable.huangguang)
                    }
                } else {
                    requireView().findViewById<ImageView>(R.id.my_iv_vip_mark).setImageResource(R.drawable.weikaitongzhuangtai_huiyuantubiao)
                }
            } else {
                requireView().findViewById<ImageView>(R.id.my_iv_vip_mark).setImageResource(R.drawable.weikaitongzhuangtai_huiyuantubiao)
            }
            // The head icon gets its click handler only in the member branch.
            requireView().findViewById<FrameLayout>(R.id.my_fl_head_icon).delayClick(OpenVipTabAction(this))
        }
    }

    /**
     * Each call creates a new QBadgeView on the given row, starting at number 0, with the accent
     * color and fixed size, gravity and offsets.
     */
    private fun getQBadgeView(view: View): Badge? {
        return QBadgeView(context).bindTarget(view).setBadgeNumber(0).setBadgeTextSize(10f, true).setBadgeBackgroundColor(ContextCompat.getColor(context!!, R.color.colorAccent))
                .setBadgeGravity(Gravity.END or Gravity.TOP).setGravityOffset(16f, 8f, true).setBadgePadding(2f, true)
    }

    fun getRongYunToken() {
        // The increment comes before the check, so the number of requests sent equals
        // MAX_RETRY_NUMBER_TIMES before the stop.
        retryNumberTimes++
        if (retryNumberTimes > MAX_RETRY_NUMBER_TIMES) {
            Logger.e("获取融云token==》重连次数已达上限：$retryNumberTimes 次，停止重连")
            retryNumberTimes = 0
            return
        }
        // The request is asynchronous and receives this fragment; nothing here resets the counter
        // after a success.
        ApiClient.request(Body(context!!, 9004)).enqueue(RongYunTokenCallback(this))
    }

    /**
     * Handlers are registered again on every call. Setting, customer service and login always get
     * the same actions, while the ten account rows get real actions for members and
     * OpenLoginAction for everyone else.
     */
    private fun setListener() {
        requireView().findViewById<RelativeLayout>(R.id.my_rl_setting).delayClick(OpenSettingAction(this))
        requireView().findViewById<RelativeLayout>(R.id.my_rl_customer_service).delayClick(CustomerServiceAction(this))
        requireView().findViewById<Button>(R.id.my_bt_login).delayClick(LoginButtonAction(this))
        if (MemberChecker.isMember(context!!)) {
            requireView().findViewById<RelativeLayout>(R.id.my_rl_my_address).delayClick(OpenAddressAction(this))
            requireView().findViewById<RelativeLayout>(R.id.my_rl_feedback).delayClick(OpenFeedbackAction(this))
            requireView().findViewById<RelativeLayout>(R.id.my_rl_my_orders).delayClick(OpenAllOrdersAction(this))
            requireView().findViewById<RelativeLayout>(R.id.my_ll_my_orders_pending_payment).delayClick(OpenPendingPaymentOrdersAction(this))
            requireView().findViewById<RelativeLayout>(R.id.my_ll_my_orders_wait_grab).delayClick(OpenWaitGrabOrdersAction(this))
            requireView().findViewById<RelativeLayout>(R.id.my_ll_my_orders_wait_delivery).delayClick(OpenWaitDeliveryOrdersAction(this))
            requireView().findViewById<RelativeLayout>(R.id.my_ll_my_orders_pending_evaluation).delayClick(OpenPendingEvaluationOrdersAction(this))
            requireView().findViewById<RelativeLayout>(R.id.my_ll_my_orders_completed).delayClick(OpenCompletedOrdersAction(this))
            requireView().findViewById<RelativeLayout>(R.id.my_rl_service_provider).delayClick(OpenServiceApplyAction(this))
            requireView().findViewById<RelativeLayout>(R.id.my_rl_invited_gift).delayClick(OpenInviteAction(this))
        } else {
            requireView().findViewById<RelativeLayout>(R.id.my_rl_my_address).delayClick(OpenLoginAction(this))
            requireView().findViewById<RelativeLayout>(R.id.my_rl_feedback).delayClick(OpenLoginAction(this))
            requireView().findViewById<RelativeLayout>(R.id.my_rl_my_orders).delayClick(OpenLoginAction(this))
            requireView().findViewById<RelativeLayout>(R.id.my_ll_my_orders_pending_payment).delayClick(OpenLoginAction(this))
            requireView().findViewById<RelativeLayout>(R.id.my_ll_my_orders_wait_grab).delayClick(OpenLoginAction(this))
            requireView().findViewById<RelativeLayout>(R.id.my_ll_my_orders_wait_delivery).delayClick(OpenLoginAction(this))
            requireView().findViewById<RelativeLayout>(R.id.my_ll_my_orders_pending_evaluation).delayClick(OpenLoginAction(this))
            requireView().findViewById<RelativeLayout>(R.id.my_ll_my_orders_completed).delayClick(OpenLoginAction(this))
            requireView().findViewById<RelativeLayout>(R.id.my_rl_service_provider).delayClick(OpenLoginAction(this))
            requireView().findViewById<RelativeLayout>(R.id.my_rl_invited_gift).delayClick(OpenLoginAction(this))
        }
    }

    /**
     * 跳转融云客服
     */
    fun jumpRongYunCustomService() {
        val csCustomServiceInfo = CSCustomServiceInfo.Builder().nickName("融云").build()
        // The start call is skipped when RongIM.getInstance() returns null.
        if (RongIM.getInstance() != null) {
            RongIM.getInstance().startCustomerServiceChat(context, "YOUR_CUSTOMER_SERVICE_ID", "在线客服", csCustomServiceInfo)
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The screen is refreshed for every result, whatever the codes, so a membership change
        // made in another screen shows here on return.
        initView()
        setListener()
        // Only request code 15 with result code 17 and a true backHome extra goes further: it
        // switches MainActivity to tab 0 and reloads the home and category data. The as? casts
        // make each step do nothing when the host is not MainActivity.
        if (requestCode == 15 && resultCode == 17) {
            if (data != null) {
                if (data.getBooleanExtra("backHome", false)) {
                    (activity as? MainActivity)?.switchTab(0)
                    (activity as? MainActivity)?.homeFragment?.requestHomeApi()
                    (activity as? MainActivity)?.classFragment?.getCategoryList()
                    return
                }
            }
        }

    }

    /**
     * Called when this fragment is shown or hidden; the refresh runs only when it becomes visible
     * again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            initView()
            setListener()
        }
    }


    /**
     * 获取用户的订单数量
     */
    private fun requestOrderQuantity() {
        // Members fetch counts from the server; for others the four badges are hidden, so counts
        // from an earlier session are not left on screen.
        if (MemberChecker.isMember(context!!)) {
            ApiClient.request(Body(context!!, 6010)).enqueue(OrderQuantityCallback(this))
        } else {
            prePaymentTabView?.hide(true)
            preGrabTabView?.hide(true)
            preCourierTabView?.hide(true)
            preEvaluateTabView?.hide(true)
        }
    }

    /**
     * 更新订单数量
     */
    fun setBadgeNumber(prePayMent: Int, preGrab: Int, preCourier: Int, preEvaluate: Int) {
        // Any badge not bound yet is skipped, and each count goes to the badge of its matching
        // order row.
        prePaymentTabView?.setBadgeNumber(prePayMent)
        preGrabTabView?.setBadgeNumber(preGrab)
        preCourierTabView?.setBadgeNumber(preCourier)
        preEvaluateTabView?.setBadgeNumber(preEvaluate)
    }

}
