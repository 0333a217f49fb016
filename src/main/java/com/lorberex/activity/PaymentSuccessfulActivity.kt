/*
 * Shows a payment-success screen with a custom toolbar title and two buttons, and sends both the
 * toolbar up arrow and the system back key through breakHome before the screen closes. When the
 * launching intent carried the "backHome" extra as true, MainActivity is started with
 * "refreshHome" set to true.
 */
package com.lorberex.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.lorberex.R

/**
 * Description: 支付成功界面
 */

class PaymentSuccessfulActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment_successful)
        setToolbar()
        findViewById<Button>(R.id.payment_successful_look_order).setOnClickListener(OrderDetailsClickListener(this))
        findViewById<Button>(R.id.payment_successful_back_home).setOnClickListener(BackHomeClickListener(this))
    }

    fun setToolbar() {
        val toolbar = findViewById<View>(R.id.toolbar)
        val toolbarTitle = toolbar.findViewById<TextView>(R.id.toolbar_title)
        toolbarTitle.setText("支付成功")
        setSupportActionBar(toolbar as Toolbar)
        // The up arrow shown here arrives as android.R.id.home in onOptionsItemSelected, and the
        // !! relies on setSupportActionBar having just installed the bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // breakHome runs before finish, so MainActivity is started before this screen closes.
        if (item!!.itemId == android.R.id.home) {
            breakHome()
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    fun breakHome() {
        // A missing extra reads as false, so in that case the screen just closes with no
        // navigation.
        val backHome = intent.getBooleanExtra("backHome", false)
        if (backHome) {
            startActivity(Intent(this@PaymentSuccessfulActivity, MainActivity::class.java).putExtra("refreshHome", true))
        }
    }


    override fun onBackPressed() {
        breakHome()

        super.onBackPressed()
    }



}
