package org.cocos2dx.cpp.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import org.cocos2dx.cpp.R;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.RewardedVideoAd;

public class FBDemoActivity extends Activity {

  public static final String TAG = "FBDemoActivity";
  static final String INTERSTITIAL_PLACEMENT_ID = "interstitial_placement_id";
  static final String VIDEO_PLACEMENT_ID = "rewarded_video_placement_id";
  private InterstitialAd interstitialAd;
  private RewardedVideoAd rewardedVideoAd;
  private TextView messageText;

  private void showMessage(String message) {

    if (messageText != null) {

      messageText.setText(message);
    }
  }


  public void LoadFullAds(View view)
  {
    interstitialAd.loadAd();
  }

  public void ShowFullAds(View view)
  {
    if (interstitialAd.isAdLoaded()) {
      interstitialAd.show();
    }
  }

  public void LoadVideoAds(View view)
  {
    rewardedVideoAd.loadAd();
  }

  public void ShowVideoAds(View view)
  {
    if (rewardedVideoAd.isAdLoaded()) {
      rewardedVideoAd.show();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.fb_demo_activity);
    messageText = findViewById(R.id.message_text);
    AudienceNetworkAds.initialize(this);
    interstitialAd = new InterstitialAd(this, INTERSTITIAL_PLACEMENT_ID);
    rewardedVideoAd = new RewardedVideoAd(this, VIDEO_PLACEMENT_ID);

    AdSettings.addTestDevice("43c329be-7c49-4d62-84a9-625697450517");

  }

}
