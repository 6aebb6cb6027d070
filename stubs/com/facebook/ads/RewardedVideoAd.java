// Stand-in for Audience Network's rewarded video ad (an ad service, not rebuilt here).
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd extends StandInAd {
    public RewardedVideoAd(Context context, String placementId) {
        super(context, placementId);
    }
}
