// Stand-in for Umeng share's com.umeng.socialize.ShareAction (not served). open() shows the share board, a
// list dialog of the display list's platforms and the added buttons, and hands the tapped entry to the
// board callback. share() has no platform app to hand the media to: it logs the share and reports it
// done (onStart, onResult) on the main thread.
package com.umeng.socialize

import android.app.Activity
import android.app.AlertDialog
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMWeb
import com.umeng.socialize.shareboard.SnsPlatform
import com.umeng.socialize.utils.ShareBoardlistener

class ShareAction(private val activity: Activity) {
    private var media: UMWeb? = null
    private var platform: SHARE_MEDIA? = null
    private var callback: UMShareListener? = null
    private var boardListener: ShareBoardlistener? = null
    private var displayList = emptyList<SHARE_MEDIA>()
    private val buttons = ArrayList<SnsPlatform>()

    fun withMedia(media: UMWeb): ShareAction {
        this.media = media
        return this
    }

    fun setDisplayList(vararg list: SHARE_MEDIA): ShareAction {
        displayList = list.toList()
        return this
    }

    fun addButton(showWord: String, keyword: String, icon: String, grayIcon: String): ShareAction {
        buttons.add(SnsPlatform(showWord, keyword, null))
        return this
    }

    fun setShareboardclickCallback(listener: ShareBoardlistener): ShareAction {
        boardListener = listener
        return this
    }

    fun setPlatform(platform: SHARE_MEDIA?): ShareAction {
        this.platform = platform
        return this
    }

    fun setCallback(listener: UMShareListener): ShareAction {
        callback = listener
        return this
    }

    fun open() {
        val board = displayList.map { SnsPlatform(it.showWord, it.name, it) } + buttons
        AlertDialog.Builder(activity)
                .setItems(board.map { it.mShowWord }.toTypedArray()) { _, which ->
                    boardListener?.onclick(board[which], board[which].mPlatform)
                }
                .show()
    }

    fun share() {
        Log.i("ShareAction", "share to $platform: $media")
        Handler(Looper.getMainLooper()).post {
            callback?.onStart(platform)
            callback?.onResult(platform)
        }
    }
}
