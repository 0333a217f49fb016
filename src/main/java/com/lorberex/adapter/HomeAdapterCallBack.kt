/*
 * Declares a single hook for asking an implementer to reload its data.
 */
package com.lorberex.adapter

interface HomeAdapterCallBack {
    fun refreshData()
}
