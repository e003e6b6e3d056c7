/*
 * Declares the four InMobi interstitial events the ad manager handles: a failed load, a click, a
 * dismissal and a successful load, each with the ad that raised it.
 */
package in.ralmerio.mohit.hindistories.ads;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;

import java.util.Map;

/**
 * The InMobi interstitial events, as InMobiListenerAdapter hands them on.
 */
public interface AdEventListener {

    /**
     * AdFallbackTest calls this with null for both arguments to trigger the MoPub fallback.
     */
    void onInMobiAdLoadFailed(InMobiInterstitial inMobiInterstitial,
                              InMobiAdRequestStatus inMobiAdRequestStatus);

    void onInMobiAdClicked(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map);

    void onInMobiAdDismissed(InMobiInterstitial inMobiInterstitial);

    void onInMobiAdLoaded(InMobiInterstitial inMobiInterstitial);
}
