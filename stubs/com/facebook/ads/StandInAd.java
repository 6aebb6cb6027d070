// Stand-in for an Audience Network ad (an ad service, not rebuilt here): a load makes it loaded, a show
// uses it up; both are logged under the placement id.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

abstract class StandInAd {
    static final String TAG = "AudienceNetworkStandIn";

    private final String placementId;
    private boolean loaded;

    StandInAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void loadAd() {
        loaded = true;
        Log.i(TAG, "load " + placementId);
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        if (!loaded)
            return false;
        loaded = false;
        Log.i(TAG, "show " + placementId);
        return true;
    }
}
