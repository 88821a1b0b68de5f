// Stand-in for AdMob's ad request: carries nothing; AdView.loadAd takes it.
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
