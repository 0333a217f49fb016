/*
 * Shows the name, tip, sales count and both prices of one goods item, plus an open-membership
 * prompt for non-members. setView casts the row's viewData to Goods and passes it to initViewData,
 * which can also be called with a Goods directly. Whether the prompt shows depends on the member
 * check made through LocationUtils each time the row is bound.
 */
package com.lorberex.view.holder

import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.lorberex.R
import com.lorberex.activity.OpenMemberActivity
import com.lorberex.delayClick
import com.lorberex.model.Goods
import com.lorberex.model.ItemEntity
import com.lorberex.util.LocationUtils

class DetailsGoodsInfoHolder(val context: Context, itemView: View):RecyclerView.ViewHolder(itemView){

    fun setView(model:List<ItemEntity>,position: Int){
        val appGoodsDetailInfo=model[position].viewData as Goods
        initViewData(appGoodsDetailInfo)
    }

    fun initViewData(goods: Goods){
        //商品名字
        itemView.findViewById<TextView>(R.id.item_tv_details_goodsName).text=goods.goodsName
        //商品标语
        itemView.findViewById<TextView>(R.id.item_tv_details_goodsTip).text=goods.goodsTips
        //销量
        itemView.findViewById<TextView>(R.id.item_tv_details_sales_num).text=String.format(
            context.getString(R.string.details_sales_num),goods.salesNum)
        //市场价
        itemView.findViewById<TextView>(R.id.item_tv_details_origina_price).text=String.format(
            context.getString(R.string.money_symbol),goods.marketPrice)
        //会员价
        itemView.findViewById<TextView>(R.id.item_tv_details_vip_price).text=String.format(
            context.getString(R.string.money_symbol),goods.vipPrice)

        // Both branches set the visibility because a recycled holder may still show the state left
        // by an earlier bind.
        if (LocationUtils.MemberChecker.isMember(context)){
            itemView.findViewById<RelativeLayout>(R.id.itemRlDetailsOpenVip).visibility= View.GONE
        }else{
            itemView.findViewById<RelativeLayout>(R.id.itemRlDetailsOpenVip).visibility= View.VISIBLE
            // Tapping the prompt starts OpenMemberActivity from the holder's context, and the
            // handler is attached only when the prompt is made visible.
            itemView.findViewById<RelativeLayout>(R.id.itemRlDetailsOpenVip).delayClick {
                context.startActivity(Intent(context, OpenMemberActivity::class.java))
            }
        }
    }


}
