// Stand-in for the MoPub SDK, whose own dependencies are not served here. No network: a load for a
// non-empty ad unit makes its video ready, an empty one fails; show reports the video started,
// completed with its reward, then closed, and it is no longer ready.
package com.mopub.mobileads;

import com.mopub.common.MoPubReward;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class MoPubRewardedVideos {

    private static final Set<String> readyAdUnits = new HashSet<>();
    private static MoPubRewardedVideoListener listener;

    public static void setRewardedVideoListener(MoPubRewardedVideoListener listener) {
        MoPubRewardedVideos.listener = listener;
    }

    /**
     * Reports before returning; the real load is asynchronous.
     */
    public static void loadRewardedVideo(String adUnitId) {
        if (adUnitId == null || adUnitId.isEmpty()) {
            listener.onRewardedVideoLoadFailure(adUnitId, MoPubErrorCode.NO_FILL);
        } else {
            readyAdUnits.add(adUnitId);
            listener.onRewardedVideoLoadSuccess(adUnitId);
        }
    }

    public static boolean hasRewardedVideo(String adUnitId) {
        return readyAdUnits.contains(adUnitId);
    }

    /**
     * The real video plays first; completion and closing come as the user watches.
     */
    public static void showRewardedVideo(String adUnitId) {
        if (readyAdUnits.remove(adUnitId)) {
            listener.onRewardedVideoStarted(adUnitId);
            listener.onRewardedVideoCompleted(Collections.singleton(adUnitId), new MoPubReward());
            listener.onRewardedVideoClosed(adUnitId);
        }
    }
}
