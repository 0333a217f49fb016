/*
 * Lets the user pick a point of interest by typing a keyword. Each edit to the search box starts a
 * new paged Baidu POI search, and the results fill a RecyclerView through PoiListAdapter.
 * poiPageNum is the shared state: text edits and refresh reset it to 0, load-more increments it,
 * and the result listener reads it to decide whether to replace or append rows and which finish
 * call to make on the refresh layout. onCreate registers the search listener and text watcher
 * before it sets the initial text, because setText fires the watcher and that triggers the first
 * search.
 */
package com.lorberex.activity

import android.os.Build
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import com.baidu.mapapi.search.core.PoiInfo
import com.baidu.mapapi.search.core.SearchResult
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener
import com.baidu.mapapi.search.poi.PoiCitySearchOption
import com.baidu.mapapi.search.poi.PoiDetailResult
import com.baidu.mapapi.search.poi.PoiResult
import com.baidu.mapapi.search.poi.PoiSearch
import com.lorberex.R
import com.lorberex.adapter.PoiListAdapter
import com.lorberex.util.PreferenceUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import kotlinx.android.synthetic.main.activity_select_poi.*

class SelectPoiActivity : AppCompatActivity() {
    // Created in onCreate and released in onDestroy, so searches only run while the activity is
    // alive.
    var mPoiSearch: PoiSearch? = null

    // Read from the intent extras and used as the search city when the keyword is empty.
    var city = ""
    // Page index of the request now in flight. A value of 0 means the response replaces the list,
    // and anything higher means it appends.
    var poiPageNum = 0

    var adapter: PoiListAdapter? = null
    // On a page-0 result this is replaced by a copy of allPoi. It becomes null when the result
    // carries no list, and the later ?. calls then skip it.
    var poiList: ArrayList<PoiInfo>? = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_select_poi)

        toolbar.findViewById<TextView>(R.id.toolbar_title).text = "新增地址"
        select_poi_sr_refresh.setEnableRefresh(false)
        select_poi_iv_clear.visibility = View.INVISIBLE


        city = intent.extras.getString("city")

        // The Html.fromHtml overload with flags exists only from API 24 (N), so older devices use
        // the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            select_poi_tv_city_hint.text = Html.fromHtml(getString(R.string.select_poi_city_hint, city), Html.FROM_HTML_MODE_LEGACY)
        } else {
            select_poi_tv_city_hint.text = Html.fromHtml(getString(R.string.select_poi_city_hint, city))
        }

        select_poi_ll_city_hint.visibility = View.VISIBLE

        select_poi_ll_empty.visibility = View.GONE

        setSupportActionBar(toolbar as Toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        select_poi_rv.layoutManager = LinearLayoutManager(baseContext)

        mPoiSearch = PoiSearch.newInstance()
        mPoiSearch!!.setOnGetPoiSearchResultListener(PoiSearchResultListener())

        select_poi_iv_clear.setOnClickListener(ClearClickListener())
        select_poi_et.addTextChangedListener(SearchTextWatcher())

        // Restore the saved keyword only when it belongs to the same city
        if (city == PreferenceUtils.get(baseContext, "city", "") as String) {
            // setText runs afterTextChanged, which sends the page-0 search for this keyword.
            select_poi_et.setText(PreferenceUtils.get(baseContext, "poi", "") as String)
        } else {
            select_poi_et.setText(intent.extras.getString("poi"))
        }

        select_poi_sr_refresh.setOnRefreshLoadMoreListener(LoadMoreListener())

        // Puts the cursor after the restored keyword.
        select_poi_et.setSelection(select_poi_et.text.length)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item!!.itemId) {
            android.R.id.home // go to parent
            -> finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPoiSearch?.destroy()
    }

    inner class PoiSearchResultListener : OnGetPoiSearchResultListener {
        override fun onGetPoiResult(poiResult: PoiResult) {
            // Assigned on every branch below before it is read.
            var isLastPage: Boolean? = null


            if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
                if (poiPageNum == 0) {
                    // A fresh adapter is built for each first page, so rows from an earlier
                    // keyword are dropped.
                    poiList = poiResult.allPoi?.let { ArrayList(it) }
                    adapter = PoiListAdapter(baseContext, poiList)
                    adapter!!.setSelectCallback(PoiSelectListener(SelectPoiResultListener(this@SelectPoiActivity)))
                    select_poi_rv.adapter = adapter
                } else {
                    poiList?.addAll(poiResult.allPoi ?: ArrayList())
                    adapter?.updateData(poiList)
                }

                // With totalPageNum 3, pages 0, 1 and 2 exist, and at page 2 the check 2 >= 2 is
                // true. A totalPageNum of 0 gives -1, so page 0 also counts as the last page.
                isLastPage = poiPageNum >= poiResult.totalPageNum - 1
            } else {
                // An error on page 0 drops the previous keyword's rows, so the list is empty and
                // the empty view shows. Errors on later pages keep the rows already shown.
                if (poiPageNum == 0) { poiList?.clear(); adapter?.updateData(poiList) }
                // The empty view only replaces the city hint when no rows remain after the error.
                if (poiList?.size == 0) {
                    select_poi_ll_city_hint.visibility = View.GONE
                    select_poi_ll_empty.visibility = View.VISIBLE
                }

                isLastPage = true
            }

            // Page-0 responses close the refresh state and later pages close the load-more state.
            // The no-more-data variants mark the list as ending there.
            if (poiPageNum == 0) {
                if (isLastPage)
                    select_poi_sr_refresh.finishRefreshWithNoMoreData()
                else
                    select_poi_sr_refresh.f()
            } else {
                if (isLastPage)
                    select_poi_sr_refresh.finishLoadMoreWithNoMoreData()
                else
                    select_poi_sr_refresh.d()
            }
        }

        override fun onGetPoiDetailResult(poiDetailResult: PoiDetailResult) {


        }
    }

    inner class LoadMoreListener : com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener {
        override fun onRefresh(refreshLayout: RefreshLayout) {
            // Stops any fling before the list contents change.
            select_poi_rv.stopScroll()

            poiPageNum = 0
            // An empty keyword searches in the passed city. Any other keyword uses the fixed city
            // string instead.
            if (select_poi_et.text.isEmpty()) {
                mPoiSearch?.searchInCity(PoiCitySearchOption().city(city).keyword(select_poi_et.text.toString()).pageNum(poiPageNum))
            } else {
                mPoiSearch?.searchInCity(PoiCitySearchOption().city("全国").keyword(select_poi_et.text.toString()).pageNum(poiPageNum))
            }
        }

        override fun onLoadMore(refreshLayout: RefreshLayout) {
            select_poi_rv.stopScroll()

            // Incremented before the request, so the result listener sees the page that was asked
            // for.
            poiPageNum++
            if (select_poi_et.text.isEmpty()) {
                mPoiSearch?.searchInCity(PoiCitySearchOption().city(city).keyword(select_poi_et.text.toString()).pageNum(poiPageNum))
            } else {
                mPoiSearch?.searchInCity(PoiCitySearchOption().city("全国").keyword(select_poi_et.text.toString()).pageNum(poiPageNum))
            }
        }
    }

    inner class SearchTextWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            // This sees the text before the edit, so afterTextChanged sets the icon again from the
            // new text.
            select_poi_iv_clear.visibility = if (s.isEmpty()) View.INVISIBLE else View.VISIBLE
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable) {
            select_poi_iv_clear.visibility = if (s.isEmpty()) View.INVISIBLE else View.VISIBLE

            // The city hint shows only while the box is empty. Both branches hide the empty view
            // until a new error result shows it.
            if (!s.toString().isEmpty()) {
                select_poi_ll_city_hint.visibility = View.GONE
                select_poi_ll_empty.visibility = View.GONE
            } else {
                select_poi_ll_city_hint.visibility = View.VISIBLE
                select_poi_ll_empty.visibility = View.GONE
            }

            // Every edit restarts at page 0, so its result replaces the list and does not append
            // to it.
            poiPageNum = 0
            if (s.isEmpty()) {
                mPoiSearch?.searchInCity(PoiCitySearchOption().city(city).keyword(s.toString()).pageNum(poiPageNum))
            } else {
                mPoiSearch?.searchInCity(PoiCitySearchOption().city("全国").keyword(s.toString()).pageNum(poiPageNum))
            }
        }
    }

    inner class ClearClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            select_poi_iv_clear.visibility = View.INVISIBLE

            // Setting empty text runs the watcher, which shows the city hint and searches with an
            // empty keyword in the passed city.
            select_poi_et.setText("")
        }
    }

    // Its single method receives the chosen PoiInfo.
    interface SelectPoiCallback {
        fun setAddAndModifyAddressRequestBody(poiInfo: PoiInfo)
    }
}
