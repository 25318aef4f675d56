// Stand-in for the Google Mobile Ads SDK class of this name, compiled with the app because the ad
// service cannot run here. It holds only the members the app calls.
package com.google.android.gms.ads;

public final class AdSize {
    /**
     * Carries no dimensions, unlike the SDK's banner size of 320 by 50 dp.
     */
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
