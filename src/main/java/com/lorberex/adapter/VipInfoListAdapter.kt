/*
 * Shows each membership plan's VIP price and marks a plan selected when its check flag is set. The
 * constructor checks the first plan when none is checked, so a non-empty list starts with at least
 * one selection, while an empty list is left as is. Taps go to a VipInfoClickListener built with
 * the row view, this adapter and the position. The callback can be set through setCallBack or the
 * public field.
 */
package com.lorberex.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.lorberex.R
import com.lorberex.model.VipInfo

/**
 * The membership plans (9003) of the open-member screen; the checked plan shows selected and a tap
 * picks another.
 */
class VipInfoListAdapter(private val context: Context, val vipInfoList: ArrayList<VipInfo>) : RecyclerView.Adapter<VipInfoListAdapter.VipInfoHolder>() {

    var openMemberCallBack: OpenMemberCallBack? = null

    init {
        // The first plan starts picked, as the screen preselects it.
        if (vipInfoList.isNotEmpty() && vipInfoList.none { it.check }) {
            vipInfoList[0].check = true
        }
    }

    fun setCallBack(openMemberCallBack: OpenMemberCallBack) {
        this.openMemberCallBack = openMemberCallBack
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VipInfoHolder =
            VipInfoHolder(LayoutInflater.from(context).inflate(R.layout.item_vip_info, parent, false))

    override fun getItemCount(): Int = vipInfoList.size

    override fun onBindViewHolder(holder: VipInfoHolder, position: Int) {
        val vipInfo = vipInfoList[position]
        holder.itemView.findViewById<TextView>(R.id.vip_info_tv_price).text = context.getString(R.string.money_symbol, vipInfo.vipPrice.toString())
        // The plan's check flag alone drives the selected look.
        holder.itemView.findViewById<LinearLayout>(R.id.vip_info_ll).isSelected = vipInfo.check
        holder.itemView.setOnClickListener(VipInfoClickListener(holder.itemView, this, position))
    }

    class VipInfoHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Told which plan the user picked.
     */
    interface OpenMemberCallBack {
        fun onSelected(position: Int)
    }
}
