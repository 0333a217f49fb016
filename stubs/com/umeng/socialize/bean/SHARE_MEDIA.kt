// Stand-in for Umeng share's com.umeng.socialize.bean.SHARE_MEDIA (not served): the share platforms, with
// the names that the share board shows.
package com.umeng.socialize.bean

enum class SHARE_MEDIA(internal val showWord: String) {
    QQ("QQ"),
    QZONE("QQ空间"),
    WEIXIN("微信"),
    WEIXIN_CIRCLE("微信朋友圈")
}
