// Stand-in for the Google Mobile Ads SDK type of this name, compiled with the app because the ad
// service cannot run here. It holds only the members the app calls; MobileAds hands out the instances.
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

public interface RewardedVideoAd {
    void setRewardedVideoAdListener(RewardedVideoAdListener listener);

    void loadAd(String adUnitId, AdRequest request);

    boolean isLoaded();

    void show();
}
