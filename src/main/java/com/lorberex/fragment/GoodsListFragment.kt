package com.lorberex.fragment

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.classic.common.MultipleStatusView
import com.google.gson.Gson
import com.lorberex.R
import com.lorberex.activity.SelectAddressActivity
import com.lorberex.adapter.ClassGoodsAdapter
import com.lorberex.adapter.ShoppingCartAdapter
import com.lorberex.api.ApiClient
import com.lorberex.constants.bundleCatId
import com.lorberex.delayClick
import com.lorberex.dialog.HintDialog
import com.lorberex.model.Body
import com.lorberex.model.Category
import com.lorberex.model.CategroyRequestBody
import com.lorberex.model.Goods
import com.lorberex.model.ItemEntity
import com.lorberex.model.LocationEntity
import com.lorberex.model.ShoppingCart
import com.lorberex.model.event.Remind
import com.lorberex.util.LocationUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * The goods of one category (arg "catId") inside the class tab: per small category a banner and
 * its goods, then the goods out of stock, with small-category tabs that follow the list (3002).
 */
class GoodsListFragment : Fragment() {

    var itemList: ArrayList<ItemEntity>? = ArrayList()
    var categories: List<Category>? = null
    var goodsAdapter: ClassGoodsAdapter? = null
    var hasGoods = false
    var hasService = false
    var isTabClicked = false
    var targetPosition = 0

    /**
     * Scroll state of the list kept over a reload, put back once the new list is bound.
     */
    var listState: Parcelable? = null

    /**
     * Small category to show once the list is loaded.
     */
    private var subCategoryId: Int? = null

    /**
     * The apply dialog of a service point at a location (dialog_apply_service).
     */
    private var applyServiceDialog: Dialog? = null

    /**
     * The dialog that offers to apply as service provider or for a service point
     * (dialog_apply_service_providers).
     */
    private var applyServiceProviderDialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_goods_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val refreshLayout = view.findViewById<SmartRefreshLayout>(R.id.goods_list_refresh)
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setOnRefreshListener(GoodsRefreshListener(this))
        val multipleStatusView = view.findViewById<MultipleStatusView>(R.id.multipleStatusView)
        multipleStatusView.setOnRetryClickListener {
            multipleStatusView.showLoading()
            refreshGoodsList(this)
        }
        multipleStatusView.showLoading()
        loadGoodsList(this, view.findViewById(R.id.goods_list), arguments!!.getInt(bundleCatId))
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Hooks the new adapter's goods rows to the main screen and keeps their quantities in step with
     * the cart tab.
     */
    @Suppress("UNCHECKED_CAST")
    fun bindGoodsAdapter(adapter: ClassGoodsAdapter, itemList: ArrayList<ItemEntity>?) {
        adapter.setHomeListener(GoodsHolderListener(this))
        if (itemList != null) {
            ShoppingCartAdapter.setMyHomeGoodsCallBack(CartQuantityListener(itemList as ArrayList<Any>, adapter))
        }
    }

    /**
     * Scrolls the list so that the row at position comes to the top. A row off screen is first
     * scrolled into view; the list calls this again when that scroll stops.
     */
    fun setTabs(recyclerView: RecyclerView, position: Int) {
        if (recyclerView.childCount == 0) return
        val firstItem = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(0))
        val lastItem = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(recyclerView.childCount - 1))
        if (position < firstItem || position > lastItem) {
            recyclerView.smoothScrollToPosition(position)
        } else {
            val top = recyclerView.getChildAt(position - firstItem).top
            if (top != 0) {
                recyclerView.smoothScrollBy(0, top)
            } else {
                // Already in place: no scroll follows, so the tab-driven move ends here.
                isTabClicked = false
            }
        }
    }

    /**
     * Puts back the scroll state kept over a reload, or else shows the small category asked for.
     */
    fun applyListState(state: Parcelable?) {
        val recyclerView = view?.findViewById<RecyclerView>(R.id.goods_list) ?: return
        if (state != null) {
            recyclerView.layoutManager?.onRestoreInstanceState(state)
            listState = null
        } else {
            // After the list has laid out its rows, which the scroll to the banner needs.
            subCategoryId?.let { recyclerView.post { selectSubTab(it) } }
        }
    }

    /**
     * Remembers the small category to show when the list is loaded (ClassFragment's jump).
     */
    fun selectSubCategory(subCatId: Int?) {
        subCategoryId = subCatId
    }

    /**
     * Shows the small category: selects its tab, which scrolls the list to its banner. Before the
     * list is loaded it is kept for the load.
     */
    fun selectSubTab(subCatId: Int) {
        val index = categories?.indexOfFirst { it.catId == subCatId } ?: -1
        if (index < 0 || view == null) {
            subCategoryId = subCatId
            return
        }
        subCategoryId = null
        val tab = view!!.findViewById<TabLayout>(R.id.tabLayout).getTabAt(index) ?: return
        if (!tab.isSelected) {
            tab.select()
        } else {
            // A tab selected again calls no listener: scroll to its banner (each small category
            // starts with one, type 7) here.
            val banners = itemList?.withIndex()?.filter { it.value.viewType == 7 } ?: return
            if (index < banners.size) {
                isTabClicked = true
                targetPosition = banners[index].index
                setTabs(view!!.findViewById(R.id.goods_list), targetPosition)
            }
        }
    }

    /**
     * No location is known yet: offers to choose an address.
     */
    fun showLocationDialog() {
        val hintDialog = HintDialog(context!!)
        hintDialog.setOnClickListener(object : HintDialog.OnClick {
            override fun determine() {
                hintDialog.dismiss()
                startActivityForResult(Intent(context, SelectAddressActivity::class.java).putExtra("requestCode", 7), 7)
            }

            override fun cancel() {
                hintDialog.dismiss()
            }
        })
        hintDialog.show()
        hintDialog.setText("定位失败", "还没有获取到您的位置，请先选择收货地址哦！", "去选择", "取消")
    }

    /**
     * Opens the apply dialog of a service point at the given location.
     */
    fun submitLocation(entity: LocationEntity) {
        applyServiceDialog = Dialog(context!!)
        applyServiceDialog?.setCanceledOnTouchOutside(true)
        applyServiceDialog?.setCancelable(true)
        val window = applyServiceDialog?.window ?: return
        window.setGravity(Gravity.CENTER_VERTICAL)
        window.requestFeature(Window.FEATURE_NO_TITLE)
        window.setBackgroundDrawableResource(android.R.color.transparent)
        window.setWindowAnimations(R.style.select_apply_method_animation)
        val view = View.inflate(context, R.layout.dialog_apply_service, null)
        view.findViewById<TextView>(R.id.applyServicePoi).text = entity.poiName
        view.findViewById<TextView>(R.id.applyServiceAddress).text = entity.province + entity.city + entity.district + entity.addr
        view.findViewById<Button>(R.id.applyCancle).delayClick(DismissDialogAction(this, entity))
        view.findViewById<LinearLayout>(R.id.addressInfo).delayClick(GoodsListSelectAddressAction(view, this, entity))
        view.findViewById<Button>(R.id.applyCommit).delayClick(SubmitServiceApplyAction(view, this, entity))
        window.setContentView(view)
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        applyServiceDialog?.show()
    }

    private fun showApplyServiceProviderDialog() {
        if (applyServiceProviderDialog == null) {
            applyServiceProviderDialog = Dialog(context!!)
            applyServiceProviderDialog?.setCanceledOnTouchOutside(true)
            applyServiceProviderDialog?.setCancelable(true)
            val window = applyServiceProviderDialog?.window ?: return
            window.setGravity(Gravity.CENTER_VERTICAL)
            window.requestFeature(Window.FEATURE_NO_TITLE)
            window.setBackgroundDrawableResource(android.R.color.transparent)
            window.setWindowAnimations(R.style.select_apply_method_animation)
            val view = View.inflate(context, R.layout.dialog_apply_service_providers, null)
            view.findViewById<ImageView>(R.id.dialogApplyServiceClose).delayClick(GoodsListDismissProviderDialogAction(this))
            view.findViewById<Button>(R.id.applyServiceProvider).delayClick(ProviderApplyAction(view, this))
            view.findViewById<Button>(R.id.applyService).delayClick(GoodsListSubmitLocationAction(view, this))
            window.setContentView(view)
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        // The hint follows the latest list: a service point here without goods yet.
        if (!hasGoods && hasService) {
            applyServiceProviderDialog?.findViewById<TextView>(R.id.applyServiceProviderHint)?.text = "服务商已打样，您要不要申请服务商呢？"
        }
        applyServiceProviderDialog?.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The address chosen for a service point application opens its apply dialog again.
        if (23 == requestCode && 16 == resultCode && data != null && data.getBooleanExtra("isChange", false)) {
            submitLocation(data.getParcelableExtra<LocationEntity>("location")!!)
        }
    }

    @Subscribe
    fun onReceiveShoppingCartUpdate(shoppingCart: ShoppingCart) {
        val goodsId = shoppingCart.goodsInfo?.goodsId ?: return
        itemList?.forEach {
            if (it.viewType == 2 && (it.viewData as Goods).goodsId == goodsId) {
                (it.viewData as Goods).cartQuantity = shoppingCart.cartNum
            }
        }
        goodsAdapter?.notifyDataSetChanged()
    }

    @Subscribe
    fun onRemind(remind: Remind) {
        itemList?.forEach {
            if (it.viewType == 2 && (it.viewData as Goods).goodsId == remind.goodsId) {
                (it.viewData as Goods).remind = remind.remind
            }
        }
        goodsAdapter?.notifyDataSetChanged()
    }

    companion object {

        /**
         * Requests the goods of the category catId at the stored location (3002) into the list.
         */
        fun loadGoodsList(fragment: GoodsListFragment, recyclerView: RecyclerView, catId: Int) {
            // GoodsListCallback hooks the tabs and the list anew on every reply, so the previous
            // reply's listeners go first.
            recyclerView.stopScroll()
            recyclerView.clearOnScrollListeners()
            fragment.view?.findViewById<TabLayout>(R.id.tabLayout)?.clearOnTabSelectedListeners()
            fragment.isTabClicked = false
            val context = fragment.context ?: return
            val body = Gson().toJson(CategroyRequestBody(catId, LocationUtils.getLongitude(context), LocationUtils.getLatitude(context)))
            ApiClient.request(Body(context, 3002, body)).enqueue(GoodsListCallback(fragment))
        }

        /**
         * Reloads the list where it is scrolled to.
         */
        fun refreshGoodsList(fragment: GoodsListFragment) {
            val recyclerView = fragment.view?.findViewById<RecyclerView>(R.id.goods_list) ?: return
            fragment.listState = recyclerView.layoutManager?.onSaveInstanceState()
            loadGoodsList(fragment, recyclerView, fragment.arguments!!.getInt(bundleCatId))
        }

        fun showApplyServiceDialog(fragment: GoodsListFragment) {
            fragment.showApplyServiceProviderDialog()
        }

        fun getApplyServiceDialog(fragment: GoodsListFragment): Dialog? = fragment.applyServiceDialog

        fun getApplyServiceProviderDialog(fragment: GoodsListFragment): Dialog? = fragment.applyServiceProviderDialog
    }
}
