/*
 * Lists invites for UserInviteActivity, one row each with nickname and phone, creation time and an
 * active or inactive status. A null list counts as zero rows, so binding is never asked for a row
 * of it.
 */
package com.lorberex.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lorberex.R
import com.lorberex.activity.UserInviteActivity
import com.lorberex.model.Invite

/**
 * 邀请好友页面中邀请列表的 Adapter
 */
class InviteAdapter(val activity: UserInviteActivity, val inviteList: ArrayList<Invite>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    inner class InviteHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.item_invite, parent, false)
        return InviteHolder(view)
    }

    /**
     * Null list gives 0, which keeps onBindViewHolder from being called.
     */
    override fun getItemCount(): Int = inviteList?.size ?: 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val invite = inviteList!![position]
        // Null nickname or phone become empty; only a phone, for example, shows a leading space
        // and then the phone.
        holder.itemView.findViewById<TextView>(R.id.item_invite_tv_name).text = "${invite.nickname ?: ""} ${invite.phone ?: ""}"
        holder.itemView.findViewById<TextView>(R.id.item_invite_tv_time).text = invite.creTime
        // 1：好友已使用会员价资格
        holder.itemView.findViewById<TextView>(R.id.item_invite_tv_status).text = if (invite.inviteStatus == 1) "已生效" else "未生效"
    }
}
