// Stand-in for the Play billing client under its R8-renamed names (billing is not rebuilt here): the acknowledge listener.
package com.android.billingclient.api;

public interface b_2 {
    void a(g billingResult);
}
