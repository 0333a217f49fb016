package com.lorberex.model

import java.util.Date

/**
 * greenDAO entity of the search history (table of TableHotSearchDao): one row per keyword, with
 * the last search date and the number of searches.
 */
class TableHotSearch(
    var id: Long? = null,
    var searchContent: String = "",
    var searchDate: Date = Date(),
    var searchNum: Int = 0
)
