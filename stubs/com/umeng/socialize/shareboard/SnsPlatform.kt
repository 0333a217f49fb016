// Stand-in for Umeng share's com.umeng.socialize.shareboard.SnsPlatform (not served): one entry of the
// share board, a platform or a button added with ShareAction.addButton.
package com.umeng.socialize.shareboard

import com.umeng.socialize.bean.SHARE_MEDIA

class SnsPlatform(val mShowWord: String, val mKeyword: String, val mPlatform: SHARE_MEDIA?)
