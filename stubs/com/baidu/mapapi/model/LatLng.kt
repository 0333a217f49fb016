// Stand-in for the Baidu map SDK's com.baidu.mapapi.model.LatLng (not served): a point in bd09ll.
package com.baidu.mapapi.model

class LatLng(val latitude: Double, val longitude: Double)
