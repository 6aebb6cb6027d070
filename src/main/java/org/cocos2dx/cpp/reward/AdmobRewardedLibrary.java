/*
 * Plays one AdMob rewarded video for one unit id, using the RewardedVideoAd that MobileAds returns
 * for the activity. init must run before every other method, because each of them uses the ad, or
 * the ad and the activity, that init stores. requestAds loads the stored unit. The three lifecycle
 * methods pass the saved activity on to the ad. Of the ad's events, only "loaded" is forwarded to
 * the game's listener.
 */
package org.cocos2dx.cpp.reward;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * One AdMob rewarded video ad, loaded for its unit id and followed through the activity's lifecycle.
 */
public class AdmobRewardedLibrary implements IRewardedVideo {

    private Cocos2dxActivity mActivity;
    private String mUnitId;
    private RewardedVideoAd mRewardedVideoAd;
    private RewardedListener mCocosListener;

    @Override
    public void init(Cocos2dxActivity activity, String unitId) {
        mActivity = activity;
        mUnitId = unitId;
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);
        mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                // The listener may be set after init, so an ad that finishes loading before one is
                // set is ignored rather than throwing.
                if (mCocosListener != null)
                    mCocosListener.onAdLoaded();
            }
        });
    }

    @Override
    public void setCocosListener(RewardedListener listener) {
        mCocosListener = listener;
    }

    @Override
    public void requestAds() {
        mRewardedVideoAd.loadAd(mUnitId);
    }

    @Override
    public void onActivityResume() {
        mRewardedVideoAd.resume(mActivity);
    }

    @Override
    public void onActivityPause() {
        mRewardedVideoAd.pause(mActivity);
    }

    @Override
    public void onActivityDestroy() {
        mRewardedVideoAd.destroy(mActivity);
    }
}
