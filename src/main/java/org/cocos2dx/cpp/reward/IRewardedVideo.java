/*
 * Contract for one ad network. An implementation is set up with init, given a listener for load,
 * click, cancel and view events, asked to load with requestAds, and told when the activity
 * resumes, pauses and is destroyed.
 */
package org.cocos2dx.cpp.reward;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * One rewarded video ad network, as RewardedAdsLibrary drives it.
 */
public interface IRewardedVideo {

    interface RewardedListener {
        void onAdLoaded();

        void onAdClicked();

        void onAdCanceled();

        void onAdViewed();
    }

    void init(Cocos2dxActivity activity, String unitId);

    void setCocosListener(RewardedListener listener);

    void requestAds();

    void onActivityResume();

    void onActivityPause();

    void onActivityDestroy();
}
