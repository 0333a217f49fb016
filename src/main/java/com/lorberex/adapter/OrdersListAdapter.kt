/*
 * Shows a list of orders in a RecyclerView: a single placeholder row when the list is empty,
 * otherwise one card per order with a horizontal goods strip, a total item count and a summed
 * subtotal. Each card's status label and action button are chosen from the order's numeric state,
 * and tapping the card opens order details. Cancelling goes through shared state: the state-1
 * button stores the order's id in orderId, and the dialog's confirm button, built once and reused,
 * later reads it to send the request through ApiClient. CancelOrderCallback and
 * DeleteOrderCallback each receive this adapter to handle the result.
 */
package com.lorberex.adapter

import android.app.Dialog
import android.content.Context
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.lorberex.R
import com.lorberex.api.ApiClient
import com.lorberex.constants.EMPTY
import com.lorberex.delayClick
import com.lorberex.fragment.OrdersListFragment
import com.lorberex.model.Body
import com.lorberex.model.Order
import com.lorberex.view.LoadProgressDialog
import kotlinx.android.synthetic.main.dialog_cancel_orders.view.*
import kotlinx.android.synthetic.main.item_orders.view.*
import kotlinx.android.synthetic.main.layout_empty.view.*
import java.math.BigDecimal

class OrdersListAdapter(
        var context: Context,
        var ordersList:ArrayList<Order>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Shown when a cancel request starts; nothing in this adapter hides it.
     */
    var loadingDialog:LoadProgressDialog = LoadProgressDialog(context)

    /**
     * Both dialogs are null until first shown, then built once and reused for every later order.
     */
    var cancelOrderDialog:Dialog? = null
    var deleteOrderDialog:Dialog? = null

    /**
     * Holds the id of the order whose button was tapped last; the dialog confirm buttons read it
     * when pressed, not when the dialog is built.
     */
    var orderId:Int? = null

    var orderListFragmentCallBack: OrdersListFragment.OrderListFragmentCallBack? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Only the empty-list case yields EMPTY, so the placeholder holder is never mixed with
        // order cards.
        return if(viewType == EMPTY){
            EmptyOrdersListHolder(context,LayoutInflater.from(context).inflate(R.layout.layout_empty,parent,false))
        }else
            OrdersHolder(context,LayoutInflater.from(context).inflate(R.layout.item_orders,parent,false))
    }

    // -1 marks the single placeholder row shown when there are no orders
    override fun getItemViewType(position: Int): Int {
        return if(ordersList.isEmpty()) EMPTY else 1
    }

    override fun getItemCount(): Int {
        // Reports one row for an empty list so the placeholder can be drawn: 0 orders gives 1 row,
        // 3 orders gives 3 rows.
        return if(ordersList.isEmpty()) 1 else ordersList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is OrdersHolder){
            holder.itemView.run {
                // A fresh horizontal layout manager is attached on every bind, because a recycled
                // card may be showing a different order's goods.
                val layoutManager = LinearLayoutManager(holder.itemView.context)
                layoutManager.orientation = LinearLayoutManager.HORIZONTAL
                item_orders_rv_goods_list.layoutManager = layoutManager
                tvOrderCreTime.text = "创建时间：${ordersList[position].creTime}"
                item_orders_rv_goods_list.adapter = OrderGoodsAdapter(holder.itemView.context,ordersList[position].orderId,ordersList[position].goodsInfoList)
                // Sums the quantities of all goods lines: quantities 2 and 3 give 5, which is put
                // into the orders_goods_amount format string.
                var totalGoodsAmount = 0
                ordersList[position].goodsInfoList.forEach {
                    totalGoodsAmount += it.goodsQuantity
                }
                item_orders_tv_total_amount.text = holder.itemView.context.getString(R.string.orders_goods_amount).format(totalGoodsAmount)
                // A null subtotal counts as zero, so subtotals of 12.50 and null give a total of
                // 12.50.
                var totalMoney = BigDecimal(0.0)
                ordersList[position].goodsInfoList.forEach {
                    val money = it.subTotal ?: BigDecimal(0.0)
                    totalMoney = totalMoney.add(money)
                }
                item_orders_tv_total_money.text = holder.itemView.context.getString(R.string.money_symbol).format(totalMoney)
                // States -2, -1 and 2 hide the action button and show the detail button. States 0,
                // 1, 3 and 4 do the opposite and set the button's text. Any other state leaves all
                // of these views as they were.
                when(ordersList[position].orderState){
                    -2->{
                        item_orders_bt.visibility = View.INVISIBLE
                        item_orders_detail_bt.visibility = View.VISIBLE
                        item_orders_tv_status.text = "已过期"
                    }
                    -1->{//已取消
                        item_orders_bt.visibility = View.INVISIBLE
                        item_orders_detail_bt.visibility = View.VISIBLE
                        item_orders_tv_status.text = "已取消"
                    }
                    0->{
                        item_orders_bt.visibility = View.VISIBLE
                        item_orders_detail_bt.visibility = View.INVISIBLE
                        item_orders_tv_status.text = "待支付"
                        item_orders_bt.text = "立即支付"
                        item_orders_bt.isClickable = false
                    }
                    1->{
                        item_orders_bt.visibility = View.VISIBLE
                        item_orders_detail_bt.visibility = View.INVISIBLE
                        item_orders_bt.text = "取消订单"
                        item_orders_tv_status.text = "待接单"
                        // The id is stored before the dialog opens because the shared dialog has
                        // no other way to know which order to cancel.
                        item_orders_bt.setOnClickListener {
                            orderId = ordersList[position].orderId
                            showCancelDialog()
                        }
                        item_orders_bt.isClickable = true
                    }
                    2->{ //配送中-看详情
                        item_orders_bt.visibility = View.INVISIBLE
                        item_orders_detail_bt.visibility = View.VISIBLE
                        item_orders_tv_status.text = "配送中"
                    }
                    3->{//去评价
                        item_orders_bt.visibility = View.VISIBLE
                        item_orders_detail_bt.visibility = View.INVISIBLE
                        item_orders_bt.text = "去评价"
                        item_orders_tv_status.text = "待评价"
                        // The evaluate and rebuy listeners get the card view, this adapter and the
                        // bound position, and act on the order found at that position.
                        item_orders_bt.setOnClickListener(OrderEvaluateClickListener(holder.itemView,this@OrdersListAdapter,position))
                        item_orders_bt.isClickable = true
                    }
                    4->{//再来一单
                        item_orders_tv_status.text = "已完成"
                        item_orders_bt.visibility = View.VISIBLE
                        item_orders_detail_bt.visibility = View.INVISIBLE
                        item_orders_bt.text = "再来一单"
                        item_orders_bt.setOnClickListener(OrderRebuyClickListener(holder.itemView,this@OrdersListAdapter,position))
                        item_orders_bt.isClickable = true
                    }

                }
                // The whole card opens order details, whatever the order's state.
                setOnClickListener(OrderDetailsClickListener(holder.itemView,this@OrdersListAdapter,position))
            }
        }
    }

    fun cancleOrder(orderId: Int){

        loadingDialog.show()

        // Sends command 6003 with the id inlined into a single-quoted payload, e.g. id 42 gives
        // {'orderId':42}.
        val body = Body(context, 6003, "{'orderId':${orderId}}")

        ApiClient.send(body).enqueue(CancelOrderCallback(this))
    }

    private fun showCancelDialog(){
        // Builds the dialog lazily; if the window is null, initCancelDialog sets no content.
        if(cancelOrderDialog == null){
            initCancelDialog()
        }
        cancelOrderDialog?.show()
    }

    fun initCancelDialog(){
        cancelOrderDialog = Dialog(context)

        cancelOrderDialog?.setCanceledOnTouchOutside(true)
        cancelOrderDialog?.setCancelable(true)

        val window = cancelOrderDialog?.window

        if(window != null){

            window.setGravity(Gravity.CENTER_VERTICAL)
            window.setBackgroundDrawableResource(android.R.color.transparent)
            // requestFeature must run before setContentView further down, or Android rejects the
            // request.
            window.requestFeature(Window.FEATURE_NO_TITLE)
            window.setWindowAnimations(R.style.select_apply_method_animation)

            val view = View.inflate(context, R.layout.dialog_cancel_orders,null)

            view.run {

                // Confirm cancels the order whose id is currently stored in orderId, then closes
                // the dialog.
                cancel_orders_determine.delayClick {

                    cancleOrder(orderId!!)

                    cancelOrderDialog?.dismiss()
                }

                cancel_orders_cancel.setOnClickListener {
                    cancelOrderDialog?.dismiss()
                }
            }

            window.setContentView(view)

            // The size is set after the content so the dialog wraps the inflated layout instead of
            // using the default window size.
            window.setLayout(DrawerLayout.LayoutParams.WRAP_CONTENT,DrawerLayout.LayoutParams.WRAP_CONTENT)

        }
    }

    private fun showDeleteDialog(){
        if(deleteOrderDialog == null){
            initDeleteDialog()
        }
        deleteOrderDialog?.show()
    }

    /**
     * Reuses the cancel dialog's layout with different hint text; here the confirm button sends
     * the delete request but leaves the dialog open.
     */
    private fun initDeleteDialog(){
        deleteOrderDialog = Dialog(context)

        deleteOrderDialog?.setCanceledOnTouchOutside(true)
        deleteOrderDialog?.setCancelable(true)

        val window = deleteOrderDialog?.window

        if(window != null){

            window.setGravity(Gravity.CENTER_VERTICAL)
            window.requestFeature(Window.FEATURE_NO_TITLE)
            window.setBackgroundDrawableResource(android.R.color.transparent)
            window.setWindowAnimations(R.style.select_apply_method_animation)

            val view = View.inflate(context, R.layout.dialog_cancel_orders,null)

            view.run {
                dialog_cancel_orders_tv_hint.text = "你确定再也不想看到该订单了吗？"

                cancel_orders_determine.setOnClickListener {
                    deleteOrder(orderId!!)
                }

                cancel_orders_cancel.setOnClickListener{
                    deleteOrderDialog?.dismiss()
                }
            }
            window.setContentView(view)
            window.setLayout(DrawerLayout.LayoutParams.WRAP_CONTENT,DrawerLayout.LayoutParams.WRAP_CONTENT)
        }
    }

    private fun deleteOrder(orderId:Int){

        // Same payload shape as cancleOrder, sent with command 6007.
        val body = Body(context, 6007, "{'orderId':${orderId}}")

        ApiClient.send(body).enqueue(DeleteOrderCallback(this))
    }



    /**
     * Holds no extra view fields; bind code reaches the views through the synthetic properties on
     * itemView.
     */
    inner class OrdersHolder(val context: Context, itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class EmptyOrdersListHolder(val context: Context,itemView: View):RecyclerView.ViewHolder(itemView){
        init {
            // The placeholder text is set once when the holder is created, because
            // onBindViewHolder does nothing for this holder.
            itemView.empty_tv_hint.text = "您还没有相关订单哦！"
        }
    }
}
