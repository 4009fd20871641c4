package com.meldatro.apps.unitconverter.ui.purchase

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.android.billingclient.api.BillingClient
import com.meldatro.apps.unitconverter.R
import com.meldatro.apps.unitconverter.manager.BillingManager
import common.utils.CommonUtils

/**
 * The "remove ads" product, with its title and price from BillingManager's product map when one is
 * saved, and its purchase: a paid answer sets the remove_ads preference.
 */
class RemoveAdsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_remove_ads)
        val product = BillingManager.productMap?.get("remove_ads")
        findViewById<TextView>(R.id.tvProductTitle).text = product?.title ?: getString(R.string.remove_ads_title)
        findViewById<TextView>(R.id.tvProductPrice).text = product?.price ?: getString(R.string.remove_ads_price)
        findViewById<TextView>(R.id.btnBuy).setOnClickListener {
            val paid = BillingClient().purchase("remove_ads")
            if (paid) CommonUtils.prefs(this).edit().putBoolean("remove_ads", true).apply()
            findViewById<TextView>(R.id.tvPurchaseResult).setText(if (paid) R.string.remove_ads_paid else R.string.remove_ads_unpaid)
        }
    }
}
