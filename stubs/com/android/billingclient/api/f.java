// Stand-in for the Play billing client under its R8-renamed names (billing is not rebuilt here): the billing flow parameters: the SKU to buy.
package com.android.billingclient.api;

public class f {
    private final SkuDetails skuDetails;

    private f(SkuDetails skuDetails) {
        this.skuDetails = skuDetails;
    }

    public static a_2 f() {
        return new a_2();
    }

    public String d() {
        return skuDetails.c();
    }

    // The SKU that this purchase replaces: the builder sets none.
    public String a() {
        return null;
    }

    public static class a_2 {
        private SkuDetails skuDetails;

        public a_2 b(SkuDetails skuDetails) {
            this.skuDetails = skuDetails;
            return this;
        }

        public f a() {
            return new f(skuDetails);
        }
    }
}
