// Stand-in for Umeng share's com.umeng.socialize.utils.ShareBoardlistener (not served).
package com.umeng.socialize.utils

import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.shareboard.SnsPlatform

interface ShareBoardlistener {
    fun onclick(snsPlatform: SnsPlatform?, share_media: SHARE_MEDIA?)
}
