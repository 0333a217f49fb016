/*
 * Waits one second, then restarts the activity's location client if one exists.
 */
package com.lorberex.activity

import kotlinx.coroutines.delay

suspend fun restartLocation(activity: SelectAddressActivity) {
    delay(1000)
    activity.locationClient?.restart()
}
