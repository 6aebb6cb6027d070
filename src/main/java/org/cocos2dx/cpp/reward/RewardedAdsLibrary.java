package org.cocos2dx.cpp.reward;

import android.util.Log;

import com.was.m.RewardManager;

import org.cocos2dx.lib.Cocos2dxActivity;

public class RewardedAdsLibrary {

    private static Cocos2dxActivity mActivity;

    private static AdmobRewardedLibrary mFirstRewardAdLibrary;
    private static AdmobRewardedLibrary mSecondRewardAdLibrary;


    private static boolean mIsFirstRewardAdInitialized;
    private static boolean mIsSecondRewardAdInitialized;

    private static boolean mIsVungleInitialized;
    private static boolean mIsUnityAdsInitialized;


    private static IRewardedVideo.RewardedListener myListener = new IRewardedVideo.RewardedListener() {
        @Override
        public void onAdLoaded() {
            mActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    onNativeRewardedAdLoaded();
                }
            });
        }

        @Override
        public void onAdClicked() {
            mActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    onRewardedAdClicked();
                }
            });
        }

        @Override
        public void onAdCanceled() {
            mActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    onRewardedAdCanceled();
                }
            });
        }

        @Override
        public void onAdViewed() {
            mActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    onRewardedAdViewed();
                }
            });
        }
    };


    /**
     * @param activity  a activity instance
     * @param firstId   a unit id created for google admob
     */
    public static void initRewardedAds(final Cocos2dxActivity activity, final String firstId) {

        mActivity = activity;

        mIsFirstRewardAdInitialized = true;

        mFirstRewardAdLibrary = new AdmobRewardedLibrary();
        mFirstRewardAdLibrary.init(mActivity, firstId);
        mFirstRewardAdLibrary.setCocosListener(myListener);
    }

    public static void addSecondAdmobAds(final String secondId)
    {
        mIsSecondRewardAdInitialized = true;

        mSecondRewardAdLibrary = new AdmobRewardedLibrary();
        mSecondRewardAdLibrary.init(mActivity, secondId);
        mSecondRewardAdLibrary.setCocosListener(myListener);
    }

    public static void addUnityAds(final String gameId, final String placementId){
        mIsUnityAdsInitialized = true;
    }

    public static void addVungleAds(final String appId, final String placementId){
        mIsVungleInitialized = true;
    }
    /**
     * Request data from both adapter
     */
    public static void requestAds()
    {
        if (mIsFirstRewardAdInitialized)
            mFirstRewardAdLibrary.requestAds();

        if (mIsSecondRewardAdInitialized)
            mSecondRewardAdLibrary.requestAds();
    }

    public static boolean isRewardedAdLoaded() {
        return true;
    }

    public static void showReardedAd()
    {
        Log.e("Unity", "RewardedAdsLibrary");
        RewardManager.sa10();
        onRewardedAdViewed();
    }

    public static void startLoadAds()
    {
        if (mIsFirstRewardAdInitialized)
            mFirstRewardAdLibrary.requestAds();

        if (mIsSecondRewardAdInitialized)
            mSecondRewardAdLibrary.requestAds();
    }

    public static native void onNativeRewardedAdLoaded();

    public static native void onRewardedAdCanceled();

    public static native void onRewardedAdClicked();

    public static native void onRewardedAdViewed();

    public static void onActivityResume()
    {
        if (mIsFirstRewardAdInitialized)
            mFirstRewardAdLibrary.onActivityResume();

        if (mIsSecondRewardAdInitialized)
            mSecondRewardAdLibrary.onActivityResume();
    }

    public static void onActivityPause()
    {
        if (mIsFirstRewardAdInitialized)
            mFirstRewardAdLibrary.onActivityPause();

        if (mIsSecondRewardAdInitialized)
            mSecondRewardAdLibrary.onActivityPause();
    }

    public static void onActivityDestroy()
    {
        if (mIsFirstRewardAdInitialized)
            mFirstRewardAdLibrary.onActivityDestroy();

        if (mIsSecondRewardAdInitialized)
            mSecondRewardAdLibrary.onActivityDestroy();
    }
}
