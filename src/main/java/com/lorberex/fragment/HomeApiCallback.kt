/*
 * Handles the home-page response for HomeFragment. It stops the pull-to-refresh spinner, switches
 * between the content view and the network-error view, and stores the hasGoods and hasService
 * flags. It may show a one-time pop-up ad, fills or refreshes the home list and its adapter, and
 * updates the cart badge. It reads and writes the fragment's homeList, adapter, adDialog and flags
 * directly, so the fragment's view must still exist when it runs.
 */
package com.lorberex.fragment

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import com.google.gson.Gson
import com.lorberex.JiBianApplication
import com.lorberex.R
import com.lorberex.activity.MainActivity
import com.lorberex.adapter.HomeAdapter
import com.lorberex.constants.CartQuantityKey
import com.lorberex.dialog.AdDialog
import com.lorberex.model.Banner
import com.lorberex.util.LocationUtils
import com.lorberex.util.ResponseHandler
import com.lorberex.util.ToastHelper
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HomeApiCallback(private val fragment: HomeFragment) : Callback<ResponseBody> {
    override fun onResponse(call: Call<ResponseBody>?, response: Response<ResponseBody>?) {
        val refreshLayout = this.fragment.view?.findViewById<SmartRefreshLayout>(R.id.layout_home_refresh)
        refreshLayout?.finishRefresh()

        // A null result from parseResponse is handled like a network failure: the list is hidden
        // and the error view is shown.
        val responseResult = ResponseHandler.parseResponse(this.fragment.activity!!, response)

        if (responseResult == null) {
            this.fragment.requireView().findViewById<SmartRefreshLayout>(R.id.layout_home_refresh).visibility = View.GONE
            this.fragment.requireView().findViewById<LinearLayout>(R.id.network_error).visibility = View.VISIBLE
            return
        }

        this.fragment.requireView().findViewById<LinearLayout>(R.id.network_error).visibility = View.GONE
        this.fragment.requireView().findViewById<SmartRefreshLayout>(R.id.layout_home_refresh).visibility = View.VISIBLE

        // Both keys must be present in data, since calling asBoolean on a missing element throws.
        fragment.hasGoods = responseResult.data.asJsonObject.get("hasGoods").asBoolean
        fragment.hasService = responseResult.data.asJsonObject.get("hasService").asBoolean

        // The pop-up ad is considered only when both flags are true, and only the first banner in
        // popUpAd is used.
        if(this.fragment.hasGoods && this.fragment.hasService) {
            val bannerList = Gson().fromJson<List<Banner>>(responseResult.data.asJsonObject.get("popUpAd"), BannerListTypeToken().type)

            if(bannerList.isNotEmpty()) {
                this.fragment.adDialog = AdDialog(this.fragment.context!!, bannerList[0])
                // isAlreadyShowAd is an application-wide flag set before show(), so later
                // refreshes skip the ad once it has appeared.
                if (this.fragment.adDialog != null && !JiBianApplication.isAlreadyShowAd) {
                    if(!this.fragment.adDialog!!.isShowing){
                        JiBianApplication.isAlreadyShowAd = true
                        this.fragment.adDialog?.show()
                    }
                }
            }
        }

        // The first load creates the adapter over homeList and wires the callbacks. Later loads
        // replace the list contents in place, so the same adapter instance sees the new items.
        if (this.fragment.adapter == null) {
            this.fragment.homeList?.addAll(this.fragment.getHomeList(responseResult.data.asJsonObject)!!)
            this.fragment.adapter = HomeAdapter(this.fragment.activity!!, this.fragment.homeList!!)
            this.fragment.setCallBack(this.fragment.adapter!!, fragment.homeList!!)
            this.fragment.requireView().findViewById<RecyclerView>(R.id.home_list).adapter = this.fragment.adapter
        } else {
            this.fragment.homeList?.clear()
            this.fragment.homeList?.addAll(this.fragment.getHomeList(responseResult.data.asJsonObject)!!)
            this.fragment.requireView().findViewById<RecyclerView>(R.id.home_list).adapter!!.notifyDataSetChanged()
        }

        this.fragment.adapter?.setHasGoodsAndHasService(this.fragment.hasGoods, this.fragment.hasService)

        // Kotlin's && binds tighter than ||. The dialog shows when location should be prompted and
        // there is no service, or when there is service but no goods; for example, hasService=true
        // and hasGoods=false shows it.
        if (LocationUtils.shouldShowLocationDialog(this.fragment.context!!) && !this.fragment.hasService
            || this.fragment.hasService && !this.fragment.hasGoods) {
            this.fragment.showApplyServiceProviderDialog()
        }

        // The server's cart count overwrites the local running total before the tab badge is
        // refreshed.
        JiBianApplication.cartQuantity = responseResult.data.asJsonObject.get(CartQuantityKey).asInt
        (this.fragment.activity as MainActivity).reductionMessageNumber()

        refreshLayout?.finishRefresh()
    }

    /**
     * On a transport failure, the error view replaces the list and the refresh is finished as
     * unsuccessful.
     */
    override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
        this.fragment.requireView().findViewById<SmartRefreshLayout>(R.id.layout_home_refresh).visibility = View.GONE
        this.fragment.requireView().findViewById<LinearLayout>(R.id.network_error).visibility = View.VISIBLE
        ToastHelper.showToast(this.fragment.context!!, "网络无法访问")
        this.fragment.requireView().findViewById<SmartRefreshLayout>(R.id.layout_home_refresh)?.finishRefresh(false)
    }
}
