// Stand-in for the Play billing client under its R8-renamed names (billing is not rebuilt here): the
// client itself. It works on the purchases it holds. It answers unpaid: a billing flow reports
// USER_CANCELED and grants nothing, unless a test's own call to payNextFlow() makes the next flow pay.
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

public class c_2 {
    static final int OK = 0;
    static final int USER_CANCELED = 1;
    static final int SERVICE_DISCONNECTED = -1;
    static final int ITEM_NOT_OWNED = 8;

    private static boolean nextFlowPaid;

    private final k purchasesUpdatedListener;
    private boolean ready;
    private int tokenCount;
    // Purchases not yet consumed, by token; the history keeps every purchase made.
    private final Map<String, Purchase> owned = new LinkedHashMap<>();
    private final List<PurchaseHistoryRecord> history = new ArrayList<>();

    private c_2(k purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    /** For tests only: the next billing flow pays for its SKU. */
    public static void payNextFlow() {
        nextFlowPaid = true;
    }

    public static a_2 f(Context context) {
        return new a_2();
    }

    public boolean d() {
        return ready;
    }

    public void j(e listener) {
        ready = true;
        listener.onBillingSetupFinished(new g(OK, ""));
    }

    public void c() {
        ready = false;
    }

    public void i(l params, m listener) {
        if (!ready) {
            listener.onSkuDetailsResponse(disconnected(), null);
            return;
        }
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skus) {
            // The stand-in has no price list.
            details.add(new SkuDetails(sku, 0));
        }
        listener.onSkuDetailsResponse(new g(OK, ""), details);
    }

    public Purchase.a_2 h(String type) {
        return new Purchase.a_2(ready ? new ArrayList<>(owned.values()) : null);
    }

    public void g(String type, j listener) {
        if (!ready) {
            listener.a(disconnected(), null);
            return;
        }
        listener.a(new g(OK, ""), new ArrayList<>(history));
    }

    public g e(Activity activity, f params) {
        if (!ready)
            return disconnected();
        String sku = params.d();
        if (!nextFlowPaid) {
            purchasesUpdatedListener.onPurchasesUpdated(new g(USER_CANCELED, "User canceled"), null);
            return new g(OK, "");
        }
        nextFlowPaid = false;
        Purchase purchase = purchase(sku, "token-" + sku + "-" + (++tokenCount), false);
        owned.put(purchase.d(), purchase);
        history.add(new PurchaseHistoryRecord(purchase.a(), purchase.b()));
        purchasesUpdatedListener.onPurchasesUpdated(new g(OK, ""), Collections.singletonList(purchase));
        return new g(OK, "");
    }

    public void a(com.android.billingclient.api.a_2 params, b_2 listener) {
        Purchase purchase = owned.get(params.purchaseToken);
        if (purchase == null) {
            listener.a(new g(ITEM_NOT_OWNED, "Item not owned"));
            return;
        }
        owned.put(purchase.d(), purchase(purchase.f(), purchase.d(), true));
        listener.a(new g(OK, ""));
    }

    public void b(h params, i listener) {
        Purchase purchase = owned.remove(params.purchaseToken);
        listener.a(purchase == null ? new g(ITEM_NOT_OWNED, "Item not owned") : new g(OK, ""), params.purchaseToken);
    }

    private static g disconnected() {
        return new g(SERVICE_DISCONNECTED, "Service disconnected");
    }

    private static Purchase purchase(String sku, String token, boolean acknowledged) {
        try {
            JSONObject json = new JSONObject().put("productId", sku).put("purchaseToken", token)
                    .put("purchaseState", Purchase.PURCHASED).put("acknowledged", acknowledged);
            return new Purchase(json.toString(), "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static class a_2 {
        private k listener;

        public a_2 c(k listener) {
            this.listener = listener;
            return this;
        }

        // Pending purchases: the stand-in makes none.
        public a_2 b() {
            return this;
        }

        public c_2 a() {
            return new c_2(listener);
        }
    }
}
