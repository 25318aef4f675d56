// Stand-in for the Facebook Audience Network SDK type of this name, compiled with the app because the
// ad service cannot run here. It holds only the members the app calls.
// loadAd makes the ad ready at once and reports onAdLoaded on the main looper; show() on a loaded
// ad reports onRewardedVideoCompleted, then onRewardedVideoClosed, on the main looper, reading the
// listener when each callback is delivered.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RewardedVideoAd implements Ad {
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public RewardedVideoAd(Context context, String placementId) {
    }

    public void setAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        loaded = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdLoaded(RewardedVideoAd.this);
                }
            }
        });
    }

    /**
     * True as soon as loadAd returns; the SDK waits for a successful load.
     */
    public boolean isAdLoaded() {
        return loaded;
    }

    /**
     * No video plays here; the SDK reports completion only after the user has watched it.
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
                    listener.onRewardedVideoCompleted();
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onRewardedVideoClosed();
                        }
                    }
                });
            }
        });
    }
}
