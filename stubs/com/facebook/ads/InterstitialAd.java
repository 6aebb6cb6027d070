// Stand-in for Audience Network's full-screen ad (an ad service, not rebuilt here).
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends StandInAd {
    public InterstitialAd(Context context, String placementId) {
        super(context, placementId);
    }
}
