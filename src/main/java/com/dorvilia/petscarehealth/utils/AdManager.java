package com.dorvilia.petscarehealth.utils;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import com.google.android.gms.ads.AdView;

public final class AdManager {
    public static final AdManager INSTANCE;
    /**
     * Only one ad view is held; setAdView replaces it. Callbacks that arrive before any view is
     * set do nothing.
     */
    private static AdView adView;


    public final void setAdView(AdView adV) {
        Intrinsics.checkParameterIsNotNull(adV, "adV");
        adView = adV;
    }


    // Shows the registered ad view on success and hides it on failure
    public static final class AdVisibilityListener extends com.google.android.gms.ads.AdListener {
        public static final AdVisibilityListener INSTANCE = new AdVisibilityListener();


        private AdVisibilityListener() {
        }

        @Override
        public void onAdLoaded() {
            AdView adView = AdManager.adView;
            if (adView != null) {
                adView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            AdView adView = AdManager.adView;
            if (adView != null) {
                // GONE, so a failed ad also gives up its layout space rather than leaving a blank
                // area.
                adView.setVisibility(View.GONE);
            }
        }
    }

    static {
        INSTANCE = new AdManager();
    }

    private AdManager() {
    }
}
