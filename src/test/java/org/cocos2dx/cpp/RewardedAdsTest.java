/*
 * Tests the rewarded-ad bridge against the AdMob stub, whose log lines are counted under its tag.
 * Each test starts from a fresh game screen and then clears the recorded calls and logs, so only
 * what the test itself does is counted.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.cocos2dx.cpp.reward.RewardedAdsLibrary;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RewardedAdsTest {
    static final String TAG = "AdMobStandIn";

    private ActivityController<AppActivity> game;

    @Before
    public void startGame() {
        game = NativeCalls.startGame();
        // Discards the load and resume that the game screen's own start caused.
        NativeCalls.calls.clear();
        ShadowLog.clear();
    }

    @Test
    public void eachAdLoadsAndTellsTheGame() {
        RewardedAdsLibrary.addSecondAdmobAds("second-unit");
        RewardedAdsLibrary.requestAds();
        RewardedAdsLibrary.startLoadAds();
        assertEquals(2, NativeCalls.logged(TAG, "load " + AppActivity.REWARDED_UNIT_ID));
        assertEquals(2, NativeCalls.logged(TAG, "load second-unit"));
        // Two units, each loaded by requestAds and again by startLoadAds, make 2 loads per unit
        // and 4 load reports to the game.
        assertEquals(Collections.nCopies(4, "onNativeRewardedAdLoaded"), NativeCalls.calls);
    }

    @Test
    public void showRewardsTheGame() {
        // The load started with the game screen has already finished, so an ad is ready without
        // any new request.
        assertTrue(RewardedAdsLibrary.isRewardedAdLoaded());
        RewardedAdsLibrary.showReardedAd();
        assertEquals(1, NativeCalls.logged("RewardManager", "sa10"));
        // The show is logged once, and the view is reported to the game exactly once.
        assertEquals(Arrays.asList("onRewardedAdViewed"), NativeCalls.calls);
    }

    @Test
    public void lifecycleReachesEachAd() {
        RewardedAdsLibrary.addSecondAdmobAds("second-unit");
        // After the clear, two pauses × two ads give 4, and one resume and one destroy × two ads
        // give 2 each.
        game.pause().resume().pause().stop().destroy();
        assertEquals(4, NativeCalls.logged(TAG, "pause"));
        assertEquals(2, NativeCalls.logged(TAG, "resume"));
        assertEquals(2, NativeCalls.logged(TAG, "destroy"));
    }
}
