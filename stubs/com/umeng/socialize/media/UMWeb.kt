// Stand-in for Umeng share's com.umeng.socialize.media.UMWeb (not served): a link to share with its
// title, description and thumbnail.
package com.umeng.socialize.media

class UMWeb(val url: String) {
    var title = ""
    var description = ""
    private var thumb: UMImage? = null

    fun setThumb(thumb: UMImage) {
        this.thumb = thumb
    }

    override fun toString(): String = "$title $url"
}
