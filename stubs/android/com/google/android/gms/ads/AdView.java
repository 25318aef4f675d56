// Stand-in for the Google Mobile Ads SDK class of this name, compiled with the app because the ad
// service cannot run here. It holds only the members the app calls.
// A plain, empty view. loadAd reports onAdLoaded on the main looper. A click on a loaded banner
// reports onAdOpened and onAdLeftApplication at once, then onAdClosed on the main looper (the user
// coming back to the app). The listener is read when each callback is delivered.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener listener;
    private boolean loaded;

    public AdView(Context context) {
        this(context, null);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    /**
     * Both setters ignore their argument; the SDK uses the size and unit id to request and lay out
     * the ad.
     */
    public void setAdSize(AdSize size) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Never fails here; the SDK reports onAdFailedToLoad when no ad can be served.
     */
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

    @Override
    public boolean performClick() {
        super.performClick();
        if (loaded) {
            if (listener != null) {
                listener.onAdOpened();
            }
            if (listener != null) {
                listener.onAdLeftApplication();
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdClosed();
                    }
                }
            });
        }
        return true;
    }
}
