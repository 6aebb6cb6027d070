// Stand-in for the Play billing client under its R8-renamed names (billing is not rebuilt here): the connection state listener.
package com.android.billingclient.api;

public interface e {
    void onBillingSetupFinished(g billingResult);

    void onBillingServiceDisconnected();
}
