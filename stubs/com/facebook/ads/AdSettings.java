// Stand-in for Audience Network (an ad service, not rebuilt here): adding a test device only logs.
package com.facebook.ads;

import android.util.Log;

public class AdSettings {
    public static void addTestDevice(String deviceIdHash) {
        Log.i(StandInAd.TAG, "test device " + deviceIdHash);
    }
}
