/*
 * Hosts one fragment chosen by the integer "type" extra and passes on results from activities
 * started from it. Only type 9 is handled: it creates a ShoppingCartFragment, keeps it in
 * shoppingCartFragment and adds it to R.id.fragment through the addFragment and inTransaction
 * extensions, which begin, apply and commit one transaction.
 */
package com.lorberex.activity

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentTransaction
import android.support.v7.app.AppCompatActivity
import com.lorberex.R
import com.lorberex.fragment.ShoppingCartFragment
import com.lorberex.model.UpdateAddress
import com.lorberex.util.MemberChecker
import org.greenrobot.eventbus.EventBus

class FragmentActivity : AppCompatActivity() {
    var shoppingCartFragment: ShoppingCartFragment ?= null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment)
        // A missing extra gives 0, which matches no branch, so the container stays empty and the
        // field stays null.
        val fragmentType = intent.getIntExtra("type", 0)
        when (fragmentType) {
            9 -> {
                shoppingCartFragment = ShoppingCartFragment()
                addFragment(shoppingCartFragment!!, R.id.fragment)
            }
        }
    }

    fun AppCompatActivity.addFragment(fragment: Fragment, frameId: Int) {
        supportFragmentManager.inTransaction { add(frameId, fragment) }
    }

    inline fun FragmentManager.inTransaction(func: FragmentTransaction.() -> FragmentTransaction) {
        // The lambda must return the transaction, as add does, so that commit() runs on it.
        beginTransaction().func().commit()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            9 -> {
                when (resultCode) {
                    // For request 9, result codes 10 and 8 are treated alike.
                    10, 8 -> {
                        // The null-safe call does nothing if no cart fragment was created.
                        shoppingCartFragment?.requestRealShoppingCart()
                        // Only a result that carries change=true posts the three events, which ask
                        // other subscribers to reload home, the address read from MemberChecker,
                        // and categories.
                        if (data != null && data.getBooleanExtra("change", false)) {
                            EventBus.getDefault().post("requestHome")
                            EventBus.getDefault().post(UpdateAddress(MemberChecker.getAddress(this)))
                            EventBus.getDefault().post("requestCate")
                        }
                    }
                }
            }
        }
    }
}
