// Stand-in for the Facebook Audience Network SDK type of this name, compiled with the app because the
// ad service cannot run here. It holds only the members the app calls.
// A plain, empty view. loadAd reports onAdLoaded on the main looper, reading the listener at
// delivery; nothing is delivered once destroy() has been called.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {
    private AdListener listener;
    private boolean destroyed;

    /**
     * placementId and adSize are ignored here, while the SDK requests an ad for that placement and
     * size.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onAdLoaded(AdView.this);
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
