/*
 * A click handler that does nothing, bound while a download runs.
 */
package com.lorberex.activity

object NoOpAction: Function0<Unit> {
    override fun invoke() {
        doNothing()
    }

    private fun doNothing() {

    }
}
