// Stand-in for the Play billing client under its R8-renamed names (billing is not rebuilt here): one purchase, read from the JSON it is given; a_2 is the purchases query's result.
package com.android.billingclient.api;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    static final int PURCHASED = 1;

    private final String originalJson;
    private final String signature;
    private final JSONObject json;

    public Purchase(String originalJson, String signature) throws JSONException {
        this.originalJson = originalJson;
        this.signature = signature;
        this.json = new JSONObject(originalJson);
    }

    public String a() {
        return originalJson;
    }

    public String b() {
        return signature;
    }

    // The purchase state: 1 when purchased.
    public int c() {
        return json.optInt("purchaseState");
    }

    public String d() {
        return json.optString("purchaseToken");
    }

    public String f() {
        return json.optString("productId");
    }

    // Whether the purchase is acknowledged.
    public boolean g() {
        return json.optBoolean("acknowledged");
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + originalJson;
    }

    public static class a_2 {
        private final List<Purchase> purchases;

        a_2(List<Purchase> purchases) {
            this.purchases = purchases;
        }

        public List<Purchase> a() {
            return purchases;
        }
    }
}
