/*
 * Click handler for a VIP option row: only an unselected row reacts. It reports its position to
 * the adapter's callback, makes itself the single checked entry, then redraws the list.
 */
package com.lorberex.adapter

import android.view.View
import android.widget.LinearLayout
import com.lorberex.R

/**
 * vip列表点击事件
 */
class VipInfoClickListener(private val itemView:View, private val adapter: VipInfoListAdapter, private val position:Int): View.OnClickListener {

    override fun onClick(view: View?) {
        val linearLayout = itemView.findViewById<LinearLayout>(R.id.vip_info_ll)
        //这里不能直接使用!一定要当心啊,因为上面是有个修饰符的,所以此处!是指强制拆包操作
        //selected默认是潍false的。选中的话那么这里的linearLayout对象就是true
        if(!linearLayout!!.isSelected){
            if (adapter.openMemberCallBack != null) {
                //告诉那边选中了哪个vip条目
                adapter.openMemberCallBack!!.onSelected(position)
            }
            // Clearing every flag before setting this one leaves exactly one entry checked.
            for(i in 0 until adapter.vipInfoList.size){
                adapter.vipInfoList[i].check = false
            }
            adapter.vipInfoList[position].check = true
            adapter.notifyDataSetChanged()
        }
    }
}
