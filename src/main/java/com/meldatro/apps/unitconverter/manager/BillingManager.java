/*
 * Loads product details saved as JSON in preferences into a static string-keyed map that is shared
 * by every caller.
 */
package com.meldatro.apps.unitconverter.manager;

import android.content.Context;

import com.meldatro.apps.unitconverter.data.ProductDetailsData;

import common.utils.JsonUtils;
import common.utils.PreferenceUtils;

import java.util.HashMap;

import android.text.TextUtils;

import timber.log.Timber;

public final class BillingManager {
    public static final BillingManager instance = new BillingManager();
    public static HashMap<String, ProductDetailsData> productMap = new HashMap<>();

    public final HashMap<String, ProductDetailsData> getProductMap() {
        return productMap;
    }

    public final HashMap<String, ProductDetailsData> getPlayStoreBillingInfo(Context context) {
        String billingInfo = PreferenceUtils.Companion.getString(context, "PLAY_STORE_BILLING_INFO", "");
        Timber.d("playStoreBillingInfo : " + billingInfo);
        // A missing or empty preference keeps the previous map, which starts out empty, rather
        // than clearing it.
        if (!TextUtils.isEmpty(billingInfo)) {
            JsonUtils jsonUtils = JsonUtils.Companion.getInstance();
            // Replaces the shared map with the parsed result; the map becomes null when no
            // JsonUtils instance exists.
            productMap = jsonUtils != null
                    ? jsonUtils.fromJson(billingInfo, new ProductMapTypeReference())
                    : null;
        }

        Timber.d("inventoryProductMap : " + productMap);
        return productMap;
    }
}
