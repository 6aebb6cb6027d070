// Stand-in for outside rewarded-ad code (not rebuilt here): it logs the call.
package com.was.m;

import android.util.Log;

public class RewardManager {
    public static void sa10() {
        Log.i("RewardManager", "sa10");
    }
}
