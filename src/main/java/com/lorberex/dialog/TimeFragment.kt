/*
 * Displays one day's TimeEntity slots, taken from the "dateList" argument, in a vertical
 * RecyclerView with dividers, using a TimeListAdapter and a click listener. The dialog sets
 * timeListAdapterListener and the arguments before adding the fragment, and it calls refreshList
 * after changing slot state.
 */
package com.lorberex.dialog

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorberex.R
import com.lorberex.adapter.TimeListAdapter
import com.lorberex.adapter.TimeListAdapterListener
import com.lorberex.model.TimeEntity

class TimeFragment :Fragment() {
    /**
     * Held here for the dialog, which reads and reinitialises it whenever a tab is selected.
     */
    var timeListAdapterListener:TimeListAdapterListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_scheduled_time, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val rvTime = view.findViewById<RecyclerView>(R.id.rvTime)
        rvTime.layoutManager = LinearLayoutManager(context)
        val dateList = arguments?.getParcelableArrayList<TimeEntity>("dateList")

        rvTime.addItemDecoration(
                DividerItemDecoration(
                        context, DividerItemDecoration.VERTICAL))
        // Without a context or the "dateList" argument, no adapter is set and the list stays
        // empty.
        context?.let{ context ->
            dateList?.let{
                rvTime.adapter = TimeListAdapter(context, dateList).apply{
                    this.setListener(FragmentTimeClickListener(context, this@TimeFragment, dateList))
                }
            }
        }
    }

    /**
     * Does nothing until the view exists, so calls made before the fragment is added have no
     * effect.
     */
    fun refreshList(){
        view?.findViewById<RecyclerView>(R.id.rvTime)?.let {
            it.adapter?.apply { notifyDataSetChanged() }
        }
    }


}
