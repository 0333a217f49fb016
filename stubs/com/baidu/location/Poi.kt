// Stand-in for the Baidu location SDK's com.baidu.location.Poi (not served): a POI near a located point.
package com.baidu.location

class Poi(val name: String)
