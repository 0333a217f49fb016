// Stand-in for Umeng's agoo Huawei push registrar org.android.agoo.huawei.HuaWeiRegister (not served):
// there is no Huawei push channel, so registering does nothing.
package org.android.agoo.huawei

import android.app.Application

object HuaWeiRegister {
    @JvmStatic
    fun register(application: Application) {
    }
}
