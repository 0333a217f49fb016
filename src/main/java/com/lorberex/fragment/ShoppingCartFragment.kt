/*
 * Shows the user's shopping cart and reloads it whenever the view is created, the fragment is
 * unhidden, a matching activity result arrives, the error view is tapped, or a
 * "requestShoppingCart" string is posted on the EventBus. Each reload first reads the stored uid
 * and token: with neither it shows the empty layout, otherwise it shows the loading dialog and
 * enqueues request 2201, whose response goes to a callback holding this fragment. setView sends a
 * second request (5001) carrying the stored coordinates. An EventBus subscription, registered in
 * onViewCreated and removed in onDestroy, keeps row quantities in sync with cart updates posted
 * elsewhere.
 */
package com.lorberex.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.gson.Gson
import com.lorberex.JiBianApplication
import com.lorberex.R
import com.lorberex.activity.FragmentActivity
import com.lorberex.adapter.ShoppingCartAdapter
import com.lorberex.api.ApiClient
import com.lorberex.constants.spLat
import com.lorberex.constants.spLng
import com.lorberex.constants.spToken
import com.lorberex.constants.spUid
import com.lorberex.model.Body
import com.lorberex.model.ItemEntity
import com.lorberex.model.ShoppingCart
import com.lorberex.model.ShoppingCartRequestBody
import com.lorberex.setVisibility
import com.lorberex.delayClick
import com.lorberex.util.PreferenceUtils
import com.lorberex.view.LoadProgressDialog
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ShoppingCartFragment() : Fragment() {

    /**
     * Created on the first showLoadProgressDialog call and reused by every later request.
     */
    var loadProgressDialog: LoadProgressDialog? = null
    /**
     * Only read here through a safe call; while null, cart updates change the rows without a
     * redraw.
     */
    var adapter: ShoppingCartAdapter? = null
    var recordResult: String = ""
    /**
     * Reloaded from preferences on each requestShoppingcart; 0 with an empty token counts as no
     * stored login.
     */
    var uid: Int = 0
    var token: String = ""
    /**
     * Captured in onAttach so that setView can read preferences through it.
     */
    var myContext : Context? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_shopping_cart, container, false)
    }

    fun showLoadProgressDialog() {
        if (loadProgressDialog == null) {
            loadProgressDialog = LoadProgressDialog(activity!!, R.style.loading_dialog)
        }
        loadProgressDialog?.show()
    }

    /**
     * Rows with viewType 20 or 21 carry a ShoppingCart as viewData, which
     * onReceiveShoppingCartUpdate relies on when it casts.
     */
    var itemEntityList: ArrayList<ItemEntity>? = ArrayList()
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        EventBus.getDefault().register(this)

        requireView().findViewById<TextView>(R.id.toolbar_title).text = "购物车"

        val recyclerview = requireView().findViewById<SwipeMenuRecyclerView>(R.id.shopping_cart_rv_list)
        recyclerview.layoutManager = LinearLayoutManager(context)

        // The toolbar is set up only when the host is a FragmentActivity; setHasOptionsMenu lets
        // onOptionsItemSelected receive the home button.
        if (context is FragmentActivity) {
            val activity = context as FragmentActivity
            val toolbar = activity.findViewById<View>(R.id.toolbar) as Toolbar
            activity.setSupportActionBar(toolbar)
            activity.supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            activity.supportActionBar!!.setDisplayShowTitleEnabled(false)
            setHasOptionsMenu(true)

        }

        requireView().findViewById<LinearLayout>(R.id.network_error)
                .setOnClickListener {
                    requestShoppingcart()
                }


        /**
         * 创建侧滑删除
         */
        requireView().findViewById<SwipeMenuRecyclerView>(R.id.shopping_cart_rv_list)
                .setSwipeMenuCreator(ShoppingCartSwipeMenuCreator(this))

        val rlHint = requireView().findViewById<RelativeLayout>(R.id.rl_hint)
        // Visibility comes from an app-wide flag, so closing the hint also hides it for later
        // instances in the same process.
        rlHint.setVisibility(JiBianApplication.isDisplayCartHint)
        requireView().findViewById<ImageView>(R.id.close).delayClick {
            JiBianApplication.isDisplayCartHint = false
            rlHint?.setVisibility(false)
        }

        requireView().findViewById<SwipeMenuRecyclerView>(R.id.shopping_cart_rv_list)
                .setSwipeMenuItemClickListener(ShoppingCartMenuItemClickListener(this))


        requestShoppingcart()
    }

    fun requestShoppingcart() {
        val context = context ?: return
        // Returns early when detached, before the preference reads below need a context.
        uid = PreferenceUtils.get(context, spUid, 0) as Int
        token = PreferenceUtils.get(context, spToken, "") as String

        // Both must be missing for the empty state; a stored uid with no token still goes to the
        // network.
        if (uid == 0 && token.isEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.shopping_cart_ll_empty).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.shopping_cart_ll_list).visibility = View.GONE
        } else {
            requestRealShoppingCart()
        }
    }


    fun requestRealShoppingCart() {
        if (activity == null) {
            return
        }
        // The dialog is shown before the request is enqueued.
        showLoadProgressDialog()

        ApiClient.request(Body(context!!, 2201))
                .enqueue(ShoppingCartRequestCallback(this))
    }



    fun callRequestShoppingCartByLocation(){
        setView()


    }
    private fun setView(){

      var requestBody=ShoppingCartRequestBody((PreferenceUtils.get(myContext!!, spLng, "0") as String?)!!.toDouble(),
                (PreferenceUtils.get(myContext!!, spLat, "0") as String?)!!.toDouble())
        // Gson serializes the coordinate body to JSON, which is sent as the data of request 5001.
        var data=Gson().toJson(requestBody)


        ApiClient.request(Body(myContext!! ,5001
                ,data)).enqueue(CartRequestCallback(this))
    }


    /**
     * 判断是否是展示状态
     *
     * @param hidden
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Reloads only when the fragment becomes visible, not when it is hidden.
        if (!hidden) {
            requestShoppingcart()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 9 triggers a reload, and only with result 10 or 8; result 0, for
        // example, is ignored.
        if (requestCode == 9 && (resultCode == 10 || resultCode == 8)) {
            requestShoppingcart()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // Home finishes the whole host activity, not just this fragment.
        if (item!!.itemId == android.R.id.home) {
            val activity = context as? FragmentActivity
            activity?.finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        myContext=context
    }

    @Subscribe
    fun onReceiveShoppingCartUpdate(shoppingCart: ShoppingCart) {
        val list = itemEntityList
        if (list != null) {
            for (item in list) {
                // Other view types are skipped before the cast to ShoppingCart.
                if (item.viewType != 20 && item.viewType != 21) {
                    continue
                }
                // Every row with the same goodsId takes the new cartNum, and the adapter refreshes
                // once per match.
                if (shoppingCart.goodsInfo!!.goodsId == (item.viewData as ShoppingCart).goodsInfo!!.goodsId) {
                    itemEntityList!!.indexOf(item)
                    (item.viewData as ShoppingCart).cartNum = shoppingCart.cartNum
                    adapter?.notifyDataSetChanged()
                }
            }
        }
    }
    @Subscribe
    fun onRequestShoppingCart(type: String) {
        // Any String posted on the bus arrives here; only the exact text "requestShoppingCart"
        // reloads.
        if (type == "requestShoppingCart") {
            requestShoppingcart()
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

}
