/*
 * Shows shopping cart entries in a RecyclerView as three row kinds: valid goods, invalid goods,
 * and a note that separates the invalid goods. Each goods row is filled from the ShoppingCart
 * stored in its list entry's viewData. Each row gets click listeners that hold this adapter.
 * Checking a row goes to the server through requestSelectCart, and quantity changes go through
 * modifyCartNum. addGoodsToCart and reduceCartOfGoods update the stored cart, the shown quantity,
 * the global JiBianApplication.cartQuantity and the total, which is always recomputed from the
 * whole of cartGoodsList. The optional listeners and the static homeGoodsCallBack are told of each
 * change.
 */
package com.lorberex.adapter

import android.content.Context
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.orhanobut.logger.Logger
import com.google.gson.Gson
import com.lorberex.JiBianApplication
import com.lorberex.R
import com.lorberex.activity.LoginActivity
import com.lorberex.api.ApiClient
import com.lorberex.loadWithPlaceholder
import com.lorberex.model.Body
import com.lorberex.model.ItemEntity
import com.lorberex.model.ModifyShoppingCartRequestBody
import com.lorberex.model.SelectionCartRequestBody
import com.lorberex.model.ShoppingCart
import com.lorberex.util.LocationUtils
import com.lorberex.util.PreferenceUtils
import com.lorberex.view.LoadProgressDialog
import kotlinx.android.synthetic.main.item_shopping_cart_invalid.view.*
import kotlinx.android.synthetic.main.layout_cart_goods_item.view.*
import org.greenrobot.eventbus.EventBus
import java.math.BigDecimal

/**
 * cartGoodsList is used by reference and changed in place: rows are removed and viewData is
 * replaced. Any other holder of the list sees these edits.
 */
class ShoppingCartAdapter(var context: Context, var cartGoodsList: ArrayList<ItemEntity>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The three callbacks are optional. While one is null, its notifications are skipped.
     */
    var cartHomeCallBack: HomeCallBack? = null
    var shoppingCartCallBack: ShoppingCartCallBack? = null
    /**
     * Created by the first EffectiveGoodsHolder and shared by all rows. Until a valid row exists,
     * modifyCartNum shows no dialog.
     */
    var loadProgressDialog: LoadProgressDialog? = null
    /**
     * Direction codes for a quantity change, +1 to add and -1 to reduce.
     */
    val ADD_CART_NUM = 1
    val REDUCE_CART_NUM = -1
    fun setHomeCallBack(homeCallBack: HomeCallBack) {
        this.cartHomeCallBack = homeCallBack
    }

    fun setShoppingCartListener(shoppingCartCallBack: ShoppingCartCallBack) {
        this.shoppingCartCallBack = shoppingCartCallBack
    }

    /**
     * Throws if an entry has no viewType. The value picks the holder class in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        val cartGoods = cartGoodsList[position]
        return cartGoods.viewType!!
    }

    /**
     * Valid and invalid rows inflate the same layout and differ only in holder class. Any unknown
     * type gets an empty placeholder view.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            20 -> {//有效商品
                EffectiveGoodsHolder(LayoutInflater.from(context).inflate(R.layout.layout_cart_goods_item, parent, false))
            }
            21 -> {//失效商品
                FailedGoodsHolder(LayoutInflater.from(context).inflate(R.layout.layout_cart_goods_item, parent, false))
            }
            22 -> {//失效商品分界说明
                FailedGoodsLayoutHolder(LayoutInflater.from(context).inflate(R.layout.item_shopping_cart_invalid, parent, false))
            }
            else -> object : RecyclerView.ViewHolder(View(context)) {}
        }
    }


    override fun getItemCount(): Int {
        return cartGoodsList.size
    }

    /**
     * Separator rows return early because their viewData is never read. Every other row must hold
     * a ShoppingCart in viewData, or the cast throws.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is FailedGoodsLayoutHolder) {
            return
        }
        val shoppingCart = cartGoodsList[position].viewData as ShoppingCart
        initView(shoppingCart, holder, position)
        initViewClickListener(holder, shoppingCart, position)

        //失效商品显示遮罩，并禁止操作
        if (holder is FailedGoodsHolder) {
            // Holders are reused only within their own view type, so a masked invalid row is never
            // rebound as a valid one.
            setOutStockVisibity(holder)
        }
        //更新商品在列表中的数量
        homeGoodsCallBack?.modifyGoodsNumber(shoppingCart.goodsInfo!!.goodsId, shoppingCart.cartNum)
    }

    /**
     * 显示遮罩并禁用商品的开关
     *
     * @param holder
     */
    fun setOutStockVisibity(holder: RecyclerView.ViewHolder) {
        // The image click is left enabled, so the goods details can still be opened from an
        // invalid row.
        holder.itemView.item_v_cart_goods.visibility = View.VISIBLE
        holder.itemView.item_cb_cart_goods.isEnabled = false
        holder.itemView.item_ib_goods_add.isEnabled = false
        holder.itemView.item_ib_goods_reduce.isEnabled = false
    }

    /**
     * New listener objects are made on every bind and capture the position at bind time. Rows
     * whose positions shift must be rebound, which removeData does.
     */
    fun initViewClickListener(holder: RecyclerView.ViewHolder, shoppingCart: ShoppingCart, position: Int) {
        holder.itemView.item_ib_goods_add.setOnClickListener(QuantityIncreaseListener(this, shoppingCart, holder, position))
        holder.itemView.item_ib_goods_reduce.setOnClickListener(QuantityDecreaseListener(this, position, holder, shoppingCart))
        holder.itemView.item_iv_goods_img.setOnClickListener(GoodsDetailClickListener(this, shoppingCart))
        holder.itemView.item_cb_cart_goods.setOnCheckedChangeListener(CartCheckedChangeListener(this, position, shoppingCart))
    }

    /**
     * 设置全选  及  购物总金额
     *
     * @param position
     * @param shoppingCart
     */
    fun setSelectAllAndTotalAmount(position: Int, shoppingCart: ShoppingCart) {
        // Stores the changed cart first, then rescans every row. Only valid rows (type 20) count.
        // Select-all stays true only if every valid row has isCheck == 1, and it is also true when
        // there are no valid rows. Example for a VIP: checked rows at 3.50 x 2 and 1.00 x 1 give a
        // total of 8.00.
        cartGoodsList[position].viewData = shoppingCart
        var totalAmount = BigDecimal(0.0)
        var isSelectALl = true

        /*
        如果不是Vip或普通会员，则按原价计算；否则按Vip价格计算。
         */
        //check whether user is a vip or normal member.
        var isVipOrNormalMember: Boolean = LocationUtils.MemberChecker.isVip(context)
        if(!isVipOrNormalMember){
            //user is not vip, check whether user is a normal member.
            isVipOrNormalMember = LocationUtils.MemberChecker.isVip(context)
        }

        for(cart in cartGoodsList){
            //有一个有效商品未选中，即不是全选
            if(cart.viewType==20 && (cart.viewData as ShoppingCart)?.isCheck!=1){
                isSelectALl = false
            }

            if (cart.viewType==20 && (cart.viewData as ShoppingCart)?.isCheck==1 && !isVipOrNormalMember) {
                //user is not vip or normal member
                val goodsInfo = (cart.viewData as ShoppingCart)?.goodsInfo
                val marketPrice = goodsInfo!!.marketPrice
                val cartNum = (cart.viewData as ShoppingCart).cartNum
                //商品小计==商品单价 * 商品数量
                totalAmount = totalAmount.add(marketPrice.multiply(BigDecimal(cartNum)))
            }else if (cart.viewType==20 && (cart.viewData as ShoppingCart)?.isCheck==1 && isVipOrNormalMember) {
                //user is vip or normal member
                val goodsInfo = (cart.viewData as ShoppingCart)?.goodsInfo
                val vipPrice = goodsInfo!!.vipPrice
                val cartNum = (cart.viewData as ShoppingCart).cartNum
                //商品小计==商品单价 * 商品数量
                totalAmount = totalAmount.add(vipPrice.multiply(BigDecimal(cartNum)))
            }
        }
        // Both values are delivered together, and only when the listener is set.
        if (shoppingCartCallBack != null) {
            shoppingCartCallBack!!.setSelectAllCheckd(isSelectALl)
            shoppingCartCallBack!!.setTotalAmount(totalAmount.toString())
        }
    }

    /*
    商品选择，需要同步到服务器
    @param isChecked 选择或者取消选择
     */
    fun requestSelectCart(position: Int, shoppingCart: ShoppingCart, isChecked: Boolean) {
        // Sends a one-element list holding this cartId plus the checked flag, asynchronously.
        // SelectCartCallback receives the position and cart so it can act once the reply arrives.
        val goodsSelectBody = Gson().toJson(SelectionCartRequestBody(listOf(shoppingCart.cartId), isChecked))
        ApiClient.request(Body(context = context, code = 5004, body = goodsSelectBody)).enqueue(SelectCartCallback(this, isChecked, shoppingCart, position))
    }

    /**
     * 初始化界面
     *
     * @param shoppingCart
     * @param holder
     * @param position
     */
    fun initView(shoppingCart: ShoppingCart, holder: RecyclerView.ViewHolder, position: Int) {
        // Any goodsInfo that is null throws here. The price strings go through the money_symbol
        // format resource.
        holder.itemView.item_iv_goods_img.loadWithPlaceholder(shoppingCart.goodsInfo!!.goodsThumbnail, R.drawable.moren_picture)
        holder.itemView.item_tv_goods_title.text = shoppingCart.goodsInfo!!.goodsName//商品名称
        holder.itemView.item_tv_goods_sub_title.text = shoppingCart.goodsInfo!!.goodsTips // 商品副标题
        holder.itemView.item_tv_goods_origina_price.text = String.format(context.getString(R.string.money_symbol, shoppingCart.goodsInfo!!.marketPrice.toString()))//商品原价
        // Both prices are shown whatever the member status; only the totals choose between them.
        holder.itemView.item_tv_search_recom_goods_vip_price.text = String.format(context.getString(R.string.money_symbol, shoppingCart.goodsInfo!!.vipPrice.toString()))//商品vip价格

        // 购物车中该商品的数量
        holder.itemView.item_tv_goods_quantity.text = (cartGoodsList[position].viewData as ShoppingCart)?.cartNum.toString()

        // 是否选中，只有明确未选中时才不勾选
        holder.itemView.item_cb_cart_goods.isChecked = shoppingCart.isCheck != 0
    }

    /*
    商品加减，需要同步到服务器
     */
    fun modifyCartNum(position: Int, holder: RecyclerView.ViewHolder, modifyType: Int, goodsId: Int, cartNum: Int) {
        // Without a stored non-zero uid and a non-empty token, LoginActivity is opened and no
        // request is sent.
        val uid = PreferenceUtils.get(context, "uid", 0) as Int
        if (uid == 0 || (PreferenceUtils.get(context, "token", "") as String).isEmpty()) {
            context.startActivity(Intent(context, LoginActivity::class.java))
            return
        }
        // The dialog shows only if a valid row has already created it.
        loadProgressDialog?.show()
        val goodsSelectBody = Gson().toJson(ModifyShoppingCartRequestBody(goodsId = goodsId, cartNum = cartNum))
        // Sends the goods id and the new count. ShoppingCartModifyCallback gets the direction,
        // position, holder and count, so it can update the row after the reply.
        ApiClient.request(Body(context = context, code = 5002, body = goodsSelectBody)).enqueue(ShoppingCartModifyCallback(this, modifyType, position, holder, goodsId, cartNum))
    }

    /**
     * The shown quantity is changed by reading the TextView, not from cartNum. Example: text "1"
     * gives 1 - 1 == 0, so removeGoods(position) is requested, and the text then becomes "0".
     */
    fun reduceCartOfGoods(position: Int, holder: RecyclerView.ViewHolder, goodsId: Int, cartNum: Int) {
        val cartInList = cartGoodsList[position].viewData as ShoppingCart
        Logger.d("updateCart:" + cartInList.cartNum)
        Logger.d("总数量-1")
        // A global count shared with the rest of the app. It is lowered by one whatever cartNum
        // is.
        JiBianApplication.cartQuantity--//购物车商品总数
        cartInList.cartNum = cartNum
        // Posts the updated cart object on EventBus, so any subscribers can sync their copy.
        EventBus.getDefault().post(cartInList)
        if (holder.itemView.item_tv_goods_quantity.text.toString().toInt() - 1 == 0) {
            shoppingCartCallBack?.removeGoods(position)
        }
        holder.itemView.item_tv_goods_quantity.text = (holder.itemView.item_tv_goods_quantity.text.toString().toInt() - 1).toString()
        // Computed after cartNum is stored, so the total includes this change.
        val totalAmount = getTotalAmount(goodsId, holder)
        cartHomeCallBack?.addCartTabNumber()
        shoppingCartCallBack?.setTotalAmount(totalAmount.toString())
        homeGoodsCallBack?.modifyGoodsNumber(goodsId, holder.itemView.item_tv_goods_quantity.text.toString().toInt())
    }

    /**
     * 计算购物车中选中的有效商品的总金额
     *
     * @param goodsId
     * @param holder
     */
    fun getTotalAmount(goodsId: Int, holder: RecyclerView.ViewHolder): BigDecimal {
        /*
        如果不是Vip或普通会员，则按原价计算；否则按Vip价格计算。
        */
        //check whether user is a vip or normal member.
        var isVipOrNormalMember: Boolean = LocationUtils.MemberChecker.isVip(context)
        if(!isVipOrNormalMember){
            //user is not vip, check whether user is a normal member.
            isVipOrNormalMember = LocationUtils.MemberChecker.isVip(context)
        }

        // With no checked valid rows the result is zero.
        var totalAmount = BigDecimal(0.0)
        //判断用户购物车商品是否选中，并计算选中商品的金额
        for (j in cartGoodsList.indices) {
            if(cartGoodsList[j].viewType == 20 && (cartGoodsList[j].viewData as ShoppingCart)!!.isCheck==1 && !isVipOrNormalMember){
                // user is not vip or normal member
                val goodsInfoBean = (cartGoodsList[j].viewData as ShoppingCart)!!.goodsInfo
                val marketPrice = goodsInfoBean!!.marketPrice
                val cartNum = (cartGoodsList[j].viewData as ShoppingCart)!!.cartNum
                totalAmount = totalAmount.add(marketPrice.multiply(BigDecimal(cartNum)));
            }
            if(cartGoodsList[j].viewType == 20 && (cartGoodsList[j].viewData as ShoppingCart)!!.isCheck==1 && isVipOrNormalMember){
                // user is vip or normal member
                val goodsInfoBean = (cartGoodsList[j].viewData as ShoppingCart)!!.goodsInfo
                val vipPrice = goodsInfoBean!!.vipPrice
                val cartNum = (cartGoodsList[j].viewData as ShoppingCart)!!.cartNum
                totalAmount = totalAmount.add(vipPrice.multiply(BigDecimal(cartNum)));
            }
        }
        return totalAmount
    }

    /**
     * 点击添加按钮时
     *
     * @param goodsId
     * @param holder
     */
    fun addGoodsToCart(position: Int, holder: RecyclerView.ViewHolder, goodsId: Int, cartNum: Int) {
        // Mirrors reduceCartOfGoods: it raises the global count by one, stores the new count,
        // posts the cart and adds one to the shown text.
        Logger.d("总数量+1")
        JiBianApplication.cartQuantity++//商品总数+1
        val shoppingCart = cartGoodsList[position].viewData as ShoppingCart
        shoppingCart.cartNum = cartNum
        EventBus.getDefault().post(shoppingCart)
        holder.itemView.item_tv_goods_quantity.text = (holder.itemView.item_tv_goods_quantity.text.toString().toInt() + 1).toString()
        cartHomeCallBack?.reduceCartTabNumber()
        homeGoodsCallBack?.modifyGoodsNumber(goodsId, holder.itemView.item_tv_goods_quantity.text.toString().toInt())
        // The total is computed only when a cart listener will receive it.
        shoppingCartCallBack?.let {
            val totalPrice = getTotalAmount(goodsId, holder)
            shoppingCartCallBack!!.setTotalAmount(totalPrice.toString())
        }

    }

    /**
     * Removes the row and then checks whether any invalid rows (21) or the separator (22) remain.
     * The check runs after removal, so the removed row is not counted.
     */
    fun removeData(adapterPosition: Int) {
        cartGoodsList.removeAt(adapterPosition)
        var hasFailedGoods = false
        var hasFailedLayout = false
        for (i in 0 until cartGoodsList.size) {
            if (cartGoodsList[i].viewType == 21) {
                hasFailedGoods = true
            }
            if (cartGoodsList[i].viewType == 22) {
                hasFailedLayout = true
            }
        }
        // After a middle removal, the rows from adapterPosition to the end are rebound, so their
        // listeners capture new positions. Example: size 5 and remove at 2 leaves size 4, so rows
        // 2 and 3 are rebound. Removing the old last row needs no rebind.
        notifyItemRemoved(adapterPosition)
        if (adapterPosition != cartGoodsList.size) { // 如果移除的是最后一个，忽略
            if (adapterPosition == 0) {
                notifyDataSetChanged()
            } else if (adapterPosition == cartGoodsList.size - 1) {
                notifyItemRangeChanged(adapterPosition, 1)
            } else {
                notifyItemRangeChanged(adapterPosition, cartGoodsList.size - adapterPosition)
            }
        }
        //失效商品已经被移除完时，删除最后的失效分界线
        if (!hasFailedGoods && hasFailedLayout) {
            // Assumes the separator is the last entry once no invalid rows remain, and removes
            // that index.
            val lastIndex = cartGoodsList.size - 1
            cartGoodsList.removeAt(lastIndex)
            notifyItemRemoved(lastIndex)
        }
    }

    /*
    有效商品：隐藏缺货图标与遮罩
     */
    inner class EffectiveGoodsHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Builds the shared dialog only once, using the loading_dialog style.
         */
        init {
            if (loadProgressDialog == null) {
                loadProgressDialog = LoadProgressDialog(context, R.style.loading_dialog)
            }
            // Valid rows start with the out-of-stock icon and the mask hidden.
            itemView.item_iv_goods_img_out_stock.visibility = View.INVISIBLE
            itemView.item_v_cart_goods.visibility = View.INVISIBLE
        }
    }

    /**
     * Also starts hidden. The mask is turned on later by setOutStockVisibity during bind.
     */
    inner class FailedGoodsHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.item_iv_goods_img_out_stock.visibility = View.INVISIBLE
            itemView.item_v_cart_goods.visibility = View.INVISIBLE
        }
    }

    inner class FailedGoodsLayoutHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adapter = this@ShoppingCartAdapter

        init {
            val spannable = SpannableStringBuilder()
            spannable.append("已失效商品\n" + "①附近的商品库存不足\n" + "②附近暂无服务点;申请服务点")
            // The clickable span and the accent colour cover the last five characters, the "申请服务点"
            // (apply for a service point) text at the end.
            spannable.setSpan(ServiceApplyClickableSpan(this), spannable.length - 5, spannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            val foregroundColorSpan = ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorAccent))
            spannable.setSpan(foregroundColorSpan, spannable.length - 5, spannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // LinkMovementMethod is needed for taps to reach the ClickableSpan.
            itemView.failedGoods.movementMethod = LinkMovementMethod.getInstance()
            itemView.failedGoods.text = spannable
        }
    }

    /**
     * Told when a quantity changes on a row, so the host can adjust its cart tab badge.
     */
    interface HomeCallBack {
        fun reduceCartTabNumber()
        fun addCartTabNumber()
    }

    /**
     * Receives the select-all state, the total as a decimal string, and requests to remove a row.
     */
    interface ShoppingCartCallBack {
        fun setSelectAllCheckd(isChecked: Boolean)
        fun setTotalAmount(totalAmount: String)
        fun removeGoods(pos: Int)
    }

    /**
     * Receives a goods id and its current quantity on every bind and every quantity change.
     */
    interface HomeGoodsCallBack {
        fun modifyGoodsNumber(goodsId: Int, quantity: Int)
    }

    companion object Companion {
        /**
         * Static, so it is shared by every adapter instance, and the last one set wins. It stays
         * referenced until it is replaced.
         */
        var homeGoodsCallBack: HomeGoodsCallBack? = null
        fun setMyHomeGoodsCallBack(homeGoodsCallBack: HomeGoodsCallBack) {
            this.homeGoodsCallBack = homeGoodsCallBack
        }
    }
}
