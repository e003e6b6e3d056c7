/*
 * Bridges InMobi's abstract InterstitialAdEventListener to the AdEventListener interface. Each
 * overridden callback passes its arguments unchanged to the listener given at construction. Events
 * not overridden here keep the base class behaviour and never reach that listener.
 */
package in.ralmerio.mohit.hindistories.ads;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;

import java.util.Map;

/**
 * Hands each InMobi interstitial event to the matching AdEventListener method.
 */
public class InMobiListenerAdapter extends InterstitialAdEventListener {

    private final AdEventListener listener;

    public InMobiListenerAdapter(AdEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAdLoadSucceeded(InMobiInterstitial ad) {
        // The event names differ between the two sides: InMobi's load success arrives here as
        // onAdLoadSucceeded and is passed on as onInMobiAdLoaded.
        listener.onInMobiAdLoaded(ad);
    }

    @Override
    public void onAdLoadFailed(InMobiInterstitial ad, InMobiAdRequestStatus status) {
        listener.onInMobiAdLoadFailed(ad, status);
    }

    @Override
    public void onAdClicked(InMobiInterstitial ad, Map<Object, Object> params) {
        listener.onInMobiAdClicked(ad, params);
    }

    @Override
    public void onAdDismissed(InMobiInterstitial ad) {
        listener.onInMobiAdDismissed(ad);
    }
}
