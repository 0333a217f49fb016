/*
 * Fills the five attribute lines of a goods detail row from one GoodsAttributes value. setView
 * takes the row at the given position and casts its viewData. It then writes each field into the
 * matching TextView through a string resource template read from the holder's context.
 */
package com.lorberex.view.holder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.lorberex.R
import com.lorberex.model.GoodsAttributes
import com.lorberex.model.ItemEntity

class DetailsGoodsAttributesHolder(val context: Context,itemView: View) : RecyclerView.ViewHolder(itemView){

    /**
     * Each value is substituted into its string resource template once, by String.format.
     */
    fun setView(model:List<ItemEntity>,position: Int){
        // This throws ClassCastException if the row holds anything other than GoodsAttributes, and
        // an index outside model throws as well.
        val attributes= model[position].viewData as GoodsAttributes
        //规格
        itemView.findViewById<TextView>(R.id.item_tv_details_specification).text=
            String.format(context.getString(R.string.details_specification),attributes.specifications)

        //重量
        itemView.findViewById<TextView>(R.id.item_tv_details_weight).text=
            String.format(context.getString(R.string.details_weight),attributes.weight)

        //包装
        itemView.findViewById<TextView>(R.id.item_tv_details_package).text=
            String.format(context.getString(R.string.details_package),attributes.packaging)

        //保存期限
        itemView.findViewById<TextView>(R.id.item_tv_details_shelf_life).text=
            String.format(context.getString(R.string.details_shelf_life),attributes.shelfLife)

        //存储方法
        itemView.findViewById<TextView>(R.id.item_tv_details_storage_method).text=
            String.format(context.getString(R.string.details_storage_method),attributes.storage)

    }
}
