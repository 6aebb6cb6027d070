// Stand-in for the Play billing client under its R8-renamed names (billing is not rebuilt here): the purchase history listener.
package com.android.billingclient.api;

import java.util.List;

public interface j {
    void a(g billingResult, List<PurchaseHistoryRecord> purchaseHistoryRecordList);
}
