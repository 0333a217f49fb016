// Stand-in for Umeng share's com.umeng.socialize.media.UMImage (not served): an image resource to share.
package com.umeng.socialize.media

import android.content.Context

class UMImage(context: Context, val resId: Int)
