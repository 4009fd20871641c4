/*
 * Type token carrying HashMap<String, ProductDetailsData>. BillingManager passes it to
 * JsonUtils.fromJson to parse saved product data.
 */
package com.meldatro.apps.unitconverter.manager;

import com.meldatro.apps.unitconverter.data.ProductDetailsData;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.HashMap;

public final class ProductMapTypeReference extends TypeReference<HashMap<String, ProductDetailsData>> {
    public ProductMapTypeReference() {
    }
}
