/*
 * Type token carrying ArrayList<ProductDetailsData>, so Jackson can deserialize a JSON array into
 * that generic list type.
 */
package com.meldatro.apps.unitconverter.manager;

import com.meldatro.apps.unitconverter.data.ProductDetailsData;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;

public final class ProductListTypeReference extends TypeReference<ArrayList<ProductDetailsData>> {
    public ProductListTypeReference() {
    }
}
