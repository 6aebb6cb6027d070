// Stand-in for the Play billing client under its R8-renamed names (billing is not rebuilt here): one purchase in the history, a() its JSON, c() its signature.
package com.android.billingclient.api;

public class PurchaseHistoryRecord {
    private final String originalJson;
    private final String signature;

    PurchaseHistoryRecord(String originalJson, String signature) {
        this.originalJson = originalJson;
        this.signature = signature;
    }

    public String a() {
        return originalJson;
    }

    public String c() {
        return signature;
    }
}
