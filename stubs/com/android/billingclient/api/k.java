// Stand-in for the Play billing client under its R8-renamed names (billing is not rebuilt here): the purchases-updated listener.
package com.android.billingclient.api;

import java.util.List;

public interface k {
    void onPurchasesUpdated(g billingResult, List<Purchase> purchases);
}
