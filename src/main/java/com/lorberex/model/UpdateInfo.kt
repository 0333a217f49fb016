package com.lorberex.model

/** The newest app version (1000): what the update dialog shows and the APK url. */
class UpdateInfo {
    var version: String = ""
    var size: String = ""
    var info: String = ""
    var creTime: String = ""
    var url: String? = null
    var force: Boolean = false
}
