/*
 * Logs each banner ad lifecycle callback through Logger after letting the AdListener base class
 * run. It keeps no state, and MainActivity.loadBannerAd attaches it to the banner.
 */
package com.meldatro.apps.unitconverter.ui.main

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import logging.Logger

class AdLoadListener : AdListener() {

    override fun onAdClicked() {
        super.onAdClicked()
        Logger.d("onAdClicked")
    }

    override fun onAdClosed() {
        super.onAdClosed()
        Logger.d("onAdClosed")
    }

    /**
     * Only the event name is logged. The error's code and message are not.
     */
    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        super.onAdFailedToLoad(loadAdError)
        Logger.d("onAdFailedToLoad")
    }

    override fun onAdImpression() {
        super.onAdImpression()
        Logger.d("onAdImpression")
    }

    override fun onAdLoaded() {
        super.onAdLoaded()
        Logger.d("onAdLoaded")
    }

    override fun onAdOpened() {
        super.onAdOpened()
        Logger.d("onAdOpened")
    }
}
