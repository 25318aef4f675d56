// Stand-in for the Google Mobile Ads SDK class of this name, compiled with the app because the ad
// service cannot run here. It holds only the members the app calls.
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
