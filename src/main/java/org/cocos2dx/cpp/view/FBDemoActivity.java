package org.cocos2dx.cpp.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.media.R;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.RewardedVideoAd;

public class FBDemoActivity extends Activity {

  public static final String TAG = "FBDemoActivity";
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

    setContentView(R.integer.status_bar_notification_info_maxnum);
    messageText = (TextView) findViewById(2131099735);
    AudienceNetworkAds.initialize(this);

    AdSettings.addTestDevice("43c329be-7c49-4d62-84a9-625697450517");

  }

}
