package org.cocos2dx.cpp;

import android.os.Bundle;

import java.util.Arrays;
import java.util.List;

import org.cocos2dx.cpp.reward.RewardedAdsLibrary;
import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game screen: starts the billing bridge and the rewarded ads with the game's settings.
 */
public class AppActivity extends Cocos2dxActivity {
    // The game's settings: the Play Console's public key, its products with their prices, and the AdMob unit.
    static final String BASE_KEY = "PLAY_CONSOLE_PUBLIC_KEY";
    static final List<String> SKU_LIST = Arrays.asList("remove_ads");
    static final List<Double> SKU_PRICES = Arrays.asList(1.99);
    static final String REWARDED_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IAPServiceLibrary.init(this, BASE_KEY, SKU_LIST, SKU_PRICES);
        IAPServiceLibrary.start();

        RewardedAdsLibrary.initRewardedAds(this, REWARDED_UNIT_ID);
    }

    @Override
    protected void onResume() {
        super.onResume();
        RewardedAdsLibrary.onActivityResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        RewardedAdsLibrary.onActivityPause();
    }

    @Override
    protected void onDestroy() {
        RewardedAdsLibrary.onActivityDestroy();
        super.onDestroy();
    }
}
