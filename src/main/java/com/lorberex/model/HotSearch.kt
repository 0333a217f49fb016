package com.lorberex.model

/** A hot search word (3010). */
class HotSearch {
    var searchContent: String = ""
}
