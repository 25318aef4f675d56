// Stand-in for the Facebook Audience Network SDK type of this name, compiled with the app because the
// ad service cannot run here. It holds only the members the app calls.
// loadAd makes the ad ready at once and reports onAdLoaded on the main looper; show() on a loaded
// ad reports onInterstitialDisplayed, then onInterstitialDismissed, on the main looper. The listener
// is read when each callback is delivered; nothing is delivered once destroy() has been called.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.EnumSet;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;
    private boolean loaded;
    private boolean destroyed;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(EnumSet<CacheFlag> cacheFlags) {
        if (destroyed) {
            return;
        }
        loaded = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onAdLoaded(InterstitialAd.this);
                }
            }
        });
    }

    /**
     * True as soon as loadAd returns, before onAdLoaded arrives; the SDK sets it only after a
     * successful load.
     */
    public boolean isAdLoaded() {
        return loaded;
    }

    /**
     * Nothing appears on screen here; the SDK shows a full-screen ad, and dismissal waits for the
     * user to close it.
     */
    public void show() {
        if (!loaded || destroyed) {
            return;
        }
        loaded = false;
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                if (listener != null) {
                    listener.onInterstitialDisplayed(InterstitialAd.this);
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!destroyed && listener != null) {
                            listener.onInterstitialDismissed(InterstitialAd.this);
                        }
                    }
                });
            }
        });
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
    }
}
