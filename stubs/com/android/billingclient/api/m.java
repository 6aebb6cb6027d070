// Stand-in for the Play billing client under its R8-renamed names (billing is not rebuilt here): the SKU details listener.
package com.android.billingclient.api;

import java.util.List;

public interface m {
    void onSkuDetailsResponse(g billingResult, List<SkuDetails> skuDetailsList);
}
