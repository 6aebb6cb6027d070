// Stand-in for the Play billing client (billing is not rebuilt here): the client itself. It works on
// the purchases it holds. It answers unpaid: a billing flow reports USER_CANCELED and grants nothing,
// unless a test's own call to payNextFlow() makes the next flow pay.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingClient {
    public @interface BillingResponseCode {
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    private static boolean nextFlowPaid;

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private boolean ready;
    private int tokenCount;
    // Purchases not yet consumed, by token; the history keeps every purchase made.
    private final Map<String, Purchase> owned = new LinkedHashMap<>();
    private final List<PurchaseHistoryRecord> history = new ArrayList<>();

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    /** For tests only: the next billing flow pays for its SKU. */
    public static void payNextFlow() {
        nextFlowPaid = true;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Connects and reports OK synchronously here, while the library connects asynchronously and
     * reports later.
     */
    public void startConnection(BillingClientStateListener listener) {
        ready = true;
        listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
    }

    public void endConnection() {
        ready = false;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        if (!ready) {
            listener.onSkuDetailsResponse(disconnected(), null);
            return;
        }
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skus) {
            // The stand-in has no price list.
            details.add(new SkuDetails(sku, 0));
        }
        listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), details);
    }

    public Purchase.PurchasesResult queryPurchases(String type) {
        return new Purchase.PurchasesResult(ready ? new ArrayList<>(owned.values()) : null);
    }

    public void queryPurchaseHistoryAsync(String type, PurchaseHistoryResponseListener listener) {
        if (!ready) {
            listener.onPurchaseHistoryResponse(disconnected(), null);
            return;
        }
        listener.onPurchaseHistoryResponse(new BillingResult(BillingResponseCode.OK, ""), new ArrayList<>(history));
    }

    /**
     * The listener hears the result before this returns, whereas the library shows the Play
     * purchase screen and reports to onPurchasesUpdated later.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready)
            return disconnected();
        String sku = params.getSku();
        if (!nextFlowPaid) {
            purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "User canceled"), null);
            return new BillingResult(BillingResponseCode.OK, "");
        }
        nextFlowPaid = false;
        Purchase purchase = purchase(sku, "token-" + sku + "-" + (++tokenCount), false);
        owned.put(purchase.getPurchaseToken(), purchase);
        history.add(new PurchaseHistoryRecord(purchase.getOriginalJson(), purchase.getSignature()));
        purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), Collections.singletonList(purchase));
        return new BillingResult(BillingResponseCode.OK, "");
    }

    /**
     * No ready check here or in consumeAsync, unlike the library, which reports
     * SERVICE_DISCONNECTED when not connected.
     */
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        Purchase purchase = owned.get(params.purchaseToken);
        if (purchase == null) {
            listener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned"));
            return;
        }
        owned.put(purchase.getPurchaseToken(), purchase(purchase.getSku(), purchase.getPurchaseToken(), true));
        listener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK, ""));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        Purchase purchase = owned.remove(params.purchaseToken);
        listener.onConsumeResponse(purchase == null ? new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned") : new BillingResult(BillingResponseCode.OK, ""), params.purchaseToken);
    }

    private static BillingResult disconnected() {
        return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Service disconnected");
    }

    private static Purchase purchase(String sku, String token, boolean acknowledged) {
        try {
            JSONObject json = new JSONObject().put("productId", sku).put("purchaseToken", token)
                    .put("purchaseState", Purchase.PurchaseState.PURCHASED).put("acknowledged", acknowledged);
            return new Purchase(json.toString(), "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        // Pending purchases: the stand-in makes none.
        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Builds with no checks, whereas the library's build throws unless pending purchases were
         * enabled.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
