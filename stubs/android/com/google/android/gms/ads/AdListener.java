// Stand-in for the Google Mobile Ads SDK class of this name, compiled with the app because the ad
// service cannot run here. It holds only the members the app calls.
// Every callback is empty, so callers override only those they need (and may call super).
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
