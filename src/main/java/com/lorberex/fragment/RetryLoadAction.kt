/*
 * Calls the home fragment's data request again when invoked.
 */
package com.lorberex.fragment

class RetryLoadAction(private val fragment: HomeFragment) : () -> Unit {

    override fun invoke() {
        reloadData()
    }

    fun reloadData() {
        fragment.requestHomeApi()
    }
}
