// Stand-in for the Google Mobile Ads SDK class of this name, compiled with the app because the ad
// service cannot run here. It holds only the members the app calls.
// loadAd makes the ad ready at once and reports onAdLoaded on the main looper; show() reports
// onAdOpened and then onAdClosed on the main looper. The listener is read when each callback is
// delivered, so one set right after show() receives them.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    /**
     * Ignored here; the SDK needs the unit id to request the ad.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Nothing is shown here; the SDK opens a full-screen ad and reports onAdClosed only when the
     * user closes it.
     */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdOpened();
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onAdClosed();
                        }
                    }
                });
            }
        });
    }
}
