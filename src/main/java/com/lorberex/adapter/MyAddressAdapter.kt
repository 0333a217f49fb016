/*
 * Binds saved addresses into rows with name, phone, combined address and a default tag. The click
 * wiring depends on the host context: in SelectAddressActivity the whole row gets an
 * AddressClickListener and the edit link is hidden; in any other host the row gets a
 * PickAddressClickListener and the edit link an EditAddressClickListener. Each listener receives
 * the row view, this adapter and the position, and getAddressList gives access to the same list.
 */
package com.lorberex.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lorberex.R
import com.lorberex.activity.SelectAddressActivity
import com.lorberex.model.Address
import java.util.ArrayList

/**
 * 收货地址列表的 Adapter：我的地址页（点击选择、编辑）和选择地址页（点击作为当前位置）共用
 */
class MyAddressAdapter(val context: Context, val addresses: ArrayList<Address>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    inner class MyAddressHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Returns the backing list itself, typed read-only, so the position a listener holds indexes
     * it.
     */
    fun getAddressList(): List<Address> = addresses

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_my_address, parent, false)
        return MyAddressHolder(view)
    }

    override fun getItemCount(): Int = addresses.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemView = holder.itemView
        val address = addresses[position]
        itemView.findViewById<TextView>(R.id.item_my_address_tv_name).text = address.userName
        itemView.findViewById<TextView>(R.id.item_my_address_tv_phone).text = address.userPhone
        // A null userAddress adds nothing after the community.
        itemView.findViewById<TextView>(R.id.item_my_address_tv_address).text = "${address.community}${address.userAddress ?: ""}"
        // Only isDefault equal to 1 shows the tag; any other value hides it.
        itemView.findViewById<TextView>(R.id.item_my_address_tv_default).visibility = if (address.isDefault == 1) View.VISIBLE else View.GONE
        // The check is on the context passed in, so the same adapter behaves differently per host
        // screen.
        if (context is SelectAddressActivity) {
            // 选择地址页：点击即以该地址作为当前位置，不提供编辑
            itemView.findViewById<TextView>(R.id.item_my_address_tv_edit).visibility = View.GONE
            itemView.setOnClickListener(AddressClickListener(itemView, this, position))
        } else {
            // Visibility is set in both branches on every bind because rows are reused.
            itemView.findViewById<TextView>(R.id.item_my_address_tv_edit).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.item_my_address_tv_edit).setOnClickListener(EditAddressClickListener(itemView, this, position))
            itemView.setOnClickListener(PickAddressClickListener(itemView, this, position))
        }
    }
}
