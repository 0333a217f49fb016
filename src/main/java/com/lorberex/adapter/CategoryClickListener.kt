/*
 * Category item click posts a JumpTab event carrying 1 and the tapped category's catId on the
 * default EventBus.
 */
package com.lorberex.adapter

import android.view.View
import com.lorberex.model.event.JumpTab
import org.greenrobot.eventbus.EventBus

class CategoryClickListener(private val adapter: CategoryAdapter, private val position: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        EventBus.getDefault().post(JumpTab(1, adapter.categoryList[position].catId))
    }
}
