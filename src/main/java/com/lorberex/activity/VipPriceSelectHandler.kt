package com.lorberex.activity

import android.widget.TextView
import com.lorberex.R
import com.lorberex.adapter.VipInfoListAdapter

/**
 * The picked membership plan becomes the one to pay for, and its price the amount shown.
 */
class VipPriceSelectHandler(private val owner: OpenMemberCallback) : VipInfoListAdapter.OpenMemberCallBack {
    override fun onSelected(position: Int) {
        val vipInfo = owner.activity.vipInfoList[position]
        owner.activity.openType = vipInfo.vipPriceId
        owner.activity.findViewById<TextView>(R.id.open_member_tv_money).text = "需支付：${vipInfo.vipPrice}元"
    }
}
