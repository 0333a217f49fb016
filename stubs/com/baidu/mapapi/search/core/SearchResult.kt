// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.core.SearchResult (not served): the error
// state that every search result carries.
package com.baidu.mapapi.search.core

open class SearchResult {
    var error = ERRORNO.NO_ERROR

    enum class ERRORNO {
        NO_ERROR,
        RESULT_NOT_FOUND,
        NETWORK_ERROR
    }
}
