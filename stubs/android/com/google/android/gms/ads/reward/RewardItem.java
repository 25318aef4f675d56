// Stand-in for the Google Mobile Ads SDK type of this name, compiled with the app because the ad
// service cannot run here. The app only receives it in onRewarded and reads nothing from it.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
