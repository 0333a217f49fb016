// Stand-in for the Baidu location SDK's com.baidu.location.BDAbstractLocationListener (not served).
package com.baidu.location

abstract class BDAbstractLocationListener {
    abstract fun onReceiveLocation(location: BDLocation?)
}
