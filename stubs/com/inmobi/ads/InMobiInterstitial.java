// Stand-in for the InMobi SDK, which is not served here. No network: a load for a positive
// placement id makes the ad ready, any other fails; show dismisses the ad at once.
package com.inmobi.ads;

import android.content.Context;

import com.inmobi.ads.listeners.InterstitialAdEventListener;

public class InMobiInterstitial {

    private final long placementId;
    private final InterstitialAdEventListener listener;
    private boolean ready;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdEventListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    /**
     * Reports before returning; the real load fetches over the network and reports later.
     */
    public void load() {
        if (placementId > 0) {
            ready = true;
            listener.onAdLoadSucceeded(this);
        } else {
            listener.onAdLoadFailed(this, new InMobiAdRequestStatus());
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (ready) {
            ready = false;
            listener.onAdDismissed(this);
        }
    }
}
