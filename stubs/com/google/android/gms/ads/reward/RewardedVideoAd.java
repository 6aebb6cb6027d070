// Stand-in for AdMob's rewarded video ad (an ad service, not rebuilt here): a load reports loaded to its
// listener; each call is logged.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.util.Log;

public class RewardedVideoAd {
    static final String TAG = "AdMobStandIn";

    private RewardedVideoAdListener listener;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String unitId) {
        Log.i(TAG, "load " + unitId);
        if (listener != null)
            listener.onRewardedVideoAdLoaded();
    }

    public void resume(Context context) {
        Log.i(TAG, "resume");
    }

    public void pause(Context context) {
        Log.i(TAG, "pause");
    }

    public void destroy(Context context) {
        Log.i(TAG, "destroy");
        listener = null;
    }
}
