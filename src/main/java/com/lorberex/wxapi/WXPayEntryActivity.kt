/*
 * Receives WeChat Pay results. onCreate and onNewIntent hand the intent to an IWXAPI built with
 * appId, and the API calls back onResp. Only pay responses are handled: onResp reads and clears
 * JiBianApplication.wxPayType to pick one of three result handlers, then finishes. Two of the
 * handlers also read and clear JiBianApplication.orderId. Whatever code starts the payment must
 * set these shared globals before the result arrives, or the result is dropped or reported as a
 * missing order id.
 */
package com.lorberex.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log

import com.lorberex.JiBianApplication
import com.lorberex.activity.OpenMemberActivity
import com.lorberex.activity.OrdersDetailsActivity
import com.lorberex.activity.PaymentSuccessfulActivity
import com.lorberex.constants.appId
import com.lorberex.show
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import org.greenrobot.eventbus.EventBus

class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    /**
     * Null until onCreate runs. onNewIntent dereferences it with !!, so it relies on onCreate
     * having run first.
     */
    private var api: IWXAPI? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, appId)
        api!!.handleIntent(intent, this)
    }

    protected override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the stored intent makes getIntent return the newest delivery rather than the
        // one that created the activity.
        this.intent = intent
        api!!.handleIntent(intent, this)
    }

    /**
     * Incoming requests from WeChat are ignored.
     */
    override fun onReq(req: BaseReq) {}

    override fun onResp(resp: BaseResp) {
        Log.d(TAG, "onPayFinish, errCode = " + resp.errCode)
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            val payType = JiBianApplication.wxPayType
            // Clearing the type means a later pay response arriving without a fresh type matches
            // no branch. Such a response, like any unknown type, only finishes the activity.
            JiBianApplication.wxPayType = 0
            when (payType) {
                22 -> openMemberResult(resp)
                13 -> paymentResult(resp)
                10 -> paymentResultWithOrderDetails(resp)
            }
            // Every pay response finishes the activity, even one with an unmatched type. Non-pay
            // responses leave it open.
            finish()
        }
    }

    /**
     * The id is cleared before navigating. For example, with orderId 42 and ERR_OK,
     * PaymentSuccessfulActivity opens with orderId 42, and a repeated response then only shows the
     * missing-id message. Error codes other than the three listed navigate nowhere, yet the id is
     * already cleared.
     */
    fun paymentResultWithOrderDetails(resp: BaseResp) {
        if (JiBianApplication.orderId != 0) {
            val id = JiBianApplication.orderId
            JiBianApplication.orderId = 0
            // Cancel and failure also open the order details.
            when (resp.errCode) {
                BaseResp.ErrCode.ERR_OK -> startActivity(Intent(this, PaymentSuccessfulActivity::class.java).putExtra("orderId", id).putExtra("backHome", true))
                BaseResp.ErrCode.ERR_USER_CANCEL -> {
                    applicationContext.show("已取消支付")
                    startActivity(Intent(this, OrdersDetailsActivity::class.java).putExtra("orderId", id).putExtra("backHome", true))
                }
                BaseResp.ErrCode.ERR_COMM -> {
                    applicationContext.show("支付失败")
                    startActivity(Intent(this, OrdersDetailsActivity::class.java).putExtra("orderId", id).putExtra("backHome", true))
                }
            }
        } else applicationContext.show("获取订单id失败")
    }

    /**
     * Needs no order id. FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing
     * OpenMemberActivity in the task instead of stacking another copy, and payResult tells it the
     * payment succeeded.
     */
    fun openMemberResult(resp: BaseResp) {
        when (resp.errCode) {
            BaseResp.ErrCode.ERR_OK -> startActivity(Intent(this, OpenMemberActivity::class.java).putExtra("payResult", true).putExtra("backHome", true).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
            BaseResp.ErrCode.ERR_USER_CANCEL -> applicationContext.show("已取消支付")
            BaseResp.ErrCode.ERR_COMM -> applicationContext.show("支付失败")
            else -> {
            }
        }
    }

    /**
     * Unlike paymentResultWithOrderDetails, this only navigates on success. Cancel and failure
     * just show a message.
     */
    fun paymentResult(resp: BaseResp) {
        if (JiBianApplication.orderId != 0) {
            val id = JiBianApplication.orderId
            JiBianApplication.orderId = 0
            when (resp.errCode) {
                BaseResp.ErrCode.ERR_OK -> {
                    // The plain String is posted on the default EventBus before the success screen
                    // starts, so subscribers taking String events learn of the payment.
                    EventBus.getDefault().post("paySuccessful")
                    startActivity(Intent(this, PaymentSuccessfulActivity::class.java).putExtra("orderId", id).putExtra("backHome", true))
                }
                BaseResp.ErrCode.ERR_USER_CANCEL -> applicationContext.show("已取消支付")
                BaseResp.ErrCode.ERR_COMM -> applicationContext.show("支付失败")
            }
        } else applicationContext.show("获取订单id失败")
    }

    companion object {

        private val TAG = "WXPayEntryActivity"
    }
}
