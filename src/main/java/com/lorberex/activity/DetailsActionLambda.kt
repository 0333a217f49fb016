/*
 * Function object whose invocation re-applies DetailsActivity's current goodsAttributes through
 * updateDetails.
 */
package com.lorberex.activity

class DetailsActionLambda(private val activity: DetailsActivity) : () -> Unit {
    fun runAction() {
        activity.updateDetails(activity.goodsAttributes)
    }

    override fun invoke() = runAction()

}
