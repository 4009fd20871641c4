package com.meldatro.apps.unitconverter.data

/** A store product as saved under PLAY_STORE_BILLING_INFO. */
class ProductDetailsData {
    var productId = ""
    var title = ""
    var price = ""
}
