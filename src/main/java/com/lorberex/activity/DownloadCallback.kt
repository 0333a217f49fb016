/*
 * Download listener: downloadOk reports completion; progress updates are optional and ignored by
 * default.
 */
package com.lorberex.activity

fun interface DownloadCallback {
    fun downloadOk()

    fun setProgress(progress: Int) {}
}
