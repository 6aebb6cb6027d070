// Stand-in for the Play billing client under its R8-renamed names (billing is not rebuilt here): one SKU's details, c() its SKU, b() its price in micros.
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;
    private final long priceAmountMicros;

    SkuDetails(String sku, long priceAmountMicros) {
        this.sku = sku;
        this.priceAmountMicros = priceAmountMicros;
    }

    public long b() {
        return priceAmountMicros;
    }

    public String c() {
        return sku;
    }
}
