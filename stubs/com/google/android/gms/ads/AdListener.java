// Stand-in for Google Mobile Ads, which is not served here: the interstitial's events.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    /**
     * The real AdListener also has onAdOpened and onAdImpression.
     */
    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdLoaded() {
    }
}
