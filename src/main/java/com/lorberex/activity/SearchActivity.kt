/*
 * Runs a search screen that shows up to ten recent keywords from a local greenDAO table and starts
 * two network requests when it is created. insertHotSearch keeps one row per distinct search text,
 * and setHistoricalKeyWords rebuilds the keyword tags from that table. EventBus is registered in
 * onCreate and unregistered in onDestroy. While registered, shopping-cart events update the cart
 * quantity of matching goods in both the recommended and result lists and refresh their adapters.
 */
package com.lorberex.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import com.google.gson.Gson
import com.lorberex.R
import com.lorberex.adapter.RecomGoodsAdapter
import com.lorberex.api.ApiClient
import com.lorberex.delayClick
import com.lorberex.greendao.DaoSession
import com.lorberex.greendao.DbManager
import com.lorberex.greendao.TableHotSearchDao
import com.lorberex.model.Body
import com.lorberex.model.Goods
import com.lorberex.model.RecomGoods
import com.lorberex.model.ShoppingCart
import com.lorberex.model.TableHotSearch
import com.lorberex.util.PreferenceUtils
import com.lorberex.view.NoEmojiEditText
import com.zhy.view.flowlayout.TagFlowLayout
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Description: 搜索界面
 */
class SearchActivity : AppCompatActivity() {

    /**
     * These four start as null and are not assigned in this class, and onReceiveShoppingCartUpdate
     * skips any list or adapter that is still null.
     */
    var recomAdapter: RecomGoodsAdapter? = null
    var resultAdapter: RecomGoodsAdapter? = null
    var recomGoodsList: List<Goods>? = null
    var resultGoodsList: List<Goods>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        // This must be paired with the unregister in onDestroy, or EventBus keeps a reference to
        // the finished activity.
        EventBus.getDefault().register(this)
        findViewById<ImageButton>(R.id.search_back).setOnClickListener(SearchBackClickListener(this))
        delayClick(findViewById<ImageView>(R.id.search_iv_clear), ClearSearchAction(this))
        findViewById<NoEmojiEditText>(R.id.search_et).setOnEditorActionListener(SearchEditorActionListener(this))
        findViewById<ImageButton>(R.id.search_ib_remove_all).setOnClickListener(RemoveAllClickListener(this))
        setHistoricalKeyWords()
        findViewById<Button>(R.id.search_bt).setOnClickListener(SearchClickListener(this))
        findViewById<NoEmojiEditText>(R.id.search_et).addTextChangedListener(SearchTextWatcher(this))
        ApiClient.request(Body(
                baseContext, 3010))
                .enqueue(HotSearchResponseCallback(this))
        requestRecomGoods()
    }

    fun requestRecomGoods() {
        val gson = Gson()
        // The stored longitude and latitude are read as strings, parsed to doubles, and sent as
        // Gson JSON with request code 3013, longitude first.
        val recomGoodsRequest = gson.toJson(RecomGoods((PreferenceUtils.get(baseContext, "lng", 0.0) as String).toDouble(),
                (PreferenceUtils.get(baseContext, "lat", 0.0) as String).toDouble()))
        ApiClient.request(Body(
                baseContext, 3013,
                recomGoodsRequest))
                .enqueue(RecomGoodsResponseCallback(this))
    }

    fun setHistoricalKeyWords() {
        // The same holder goes to both the tag adapter and the click listener, so both see one
        // shared list.
        val hotSearch = Ref.ObjectRef<ArrayList<String>>()
        hotSearch.element = ArrayList()
        val list = selectHotSearchDateOrder()
        // With no saved keywords the whole history section is hidden rather than shown empty.
        if (list.isEmpty()) {
            findViewById<LinearLayout>(R.id.search_ll_historical).setVisibility(View.GONE)
        } else {
            findViewById<LinearLayout>(R.id.search_ll_historical).setVisibility(View.VISIBLE)
        }
        // Tags appear newest first, because selectHotSearchDateOrder sorts by date descending.
        list.forEach { hotSearch.element.add(it.searchContent) }
        findViewById<TagFlowLayout>(R.id.search_tf_historical_keywords)
                .setAdapter(HistoryKeywordTagAdapter(this@SearchActivity, hotSearch, hotSearch.element))
        findViewById<TagFlowLayout>(R.id.search_tf_historical_keywords)
                .setOnTagClickListener(HistoryKeywordClickListener(this@SearchActivity, hotSearch))
    }

    /**
     * A fresh lookup runs on every call, and !! throws if the manager or session is null.
     */
    private fun getHotSearchDao(): TableHotSearchDao {
        val manager = DbManager.getInstance(baseContext)!!
        val daoSession: DaoSession? = manager.getDaoSession(baseContext)
        return daoSession!!.tableHotSearchDao
    }

    fun insertHotSearch(search: TableHotSearch) {
        // unique() yields the single row with the same text or null, and greenDAO throws if more
        // than one row matches.
        val searchResult = getHotSearchDao()
                .queryBuilder().where(TableHotSearchDao.Properties.SearchContent.eq(search.searchContent)).unique()
        if (searchResult == null) {
            getHotSearchDao().insert(search)
        } else {
            // A repeat search keeps one row. For example, a stored count of 2 becomes 3 and the
            // date becomes the new search's date.
            searchResult.searchDate=search.searchDate
            searchResult.searchNum= searchResult.searchNum + 1
            getHotSearchDao().update(searchResult)
        }

    }

    override fun finish() {
        // Every call to finish, including the one made by the default back handling, reports
        // result code 14 to the caller.
        setResult(14)
        super.finish()
    }

    private fun selectHotSearchDateOrder(): List<TableHotSearch> {
        // For example, with 15 stored keywords only the 10 most recently searched are returned.
        return getHotSearchDao().queryBuilder().orderDesc(TableHotSearchDao.Properties.SearchDate).limit(10).build().list()
    }

    fun deleteAllHotSearch() {
        // This clears the whole table, and it does not refresh the tags shown on screen.
        getHotSearchDao().deleteAll()
    }

    fun setSearchContent(searchContent: String) {
        findViewById<NoEmojiEditText>(R.id.search_et).setText(searchContent)
        findViewById<NoEmojiEditText>(R.id.search_et).setSelection(findViewById<NoEmojiEditText>(R.id.search_et).text!!.length)
        // Filling the field and then clicking sends the search through the same listener as a
        // manual tap, with the cursor placed at the end of the text.
        findViewById<Button>(R.id.search_bt).performClick()
    }

    @Subscribe
    fun onReceiveShoppingCartUpdate(shoppingCart: ShoppingCart) {
        recomGoodsList?.let { goodsList ->
            goodsList.forEach {
                // For example, an event for goodsId 7 with cartNum 3 sets cartQuantity to 3 on
                // every goods entry with goodsId 7, and shoppingCart.goodsInfo!! throws if it is
                // null.
                if (shoppingCart.goodsInfo!!.goodsId == it.goodsId) {
                    recomGoodsList!![recomGoodsList!!.indexOf(it)].cartQuantity = shoppingCart.cartNum
                }
            }
            if (recomAdapter != null) {
                recomAdapter!!.notifyDataSetChanged()
            }
        }
        resultGoodsList?.let { goodsList ->
            goodsList.forEach {
                if (shoppingCart.goodsInfo!!.goodsId == it.goodsId) {
                    resultGoodsList!![resultGoodsList!!.indexOf(it)].cartQuantity = shoppingCart.cartNum
                }
            }
            if (resultAdapter != null) {
                resultAdapter!!.notifyDataSetChanged()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here stops cart events from reaching the destroyed activity's views.
        EventBus.getDefault().unregister(this)
    }

}
