// Stand-in for Audience Network (an ad service, not rebuilt here): initialising only logs.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
        Log.i(StandInAd.TAG, "initialize");
    }
}
