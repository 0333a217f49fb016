// Stand-in for Umeng's agoo Xiaomi push registrar org.android.agoo.xiaomi.MiPushRegistar (not served):
// there is no Xiaomi push channel, so registering does nothing.
package org.android.agoo.xiaomi

import android.content.Context

object MiPushRegistar {
    @JvmStatic
    fun register(context: Context, appId: String, appKey: String) {
    }
}
