// Stand-in for the Play billing client under its R8-renamed names (billing is not rebuilt here): the consume listener.
package com.android.billingclient.api;

public interface i {
    void a(g billingResult, String purchaseToken);
}
