/*
 * Wraps Firebase Remote Config for the ad settings. setDefaults registers a fallback for every
 * key, and each getter reads one key from the shared FirebaseRemoteConfig instance on every call.
 * The tests change a setting by calling setDefaultsAsync again with new values, which the getters
 * then return.
 */
package in.ralmerio.mohit.hindistories.util;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Ad settings from Firebase Remote Config. setDefaults must run before any value is read.
 */
public class RemoteConfigHelper {

    /**
     * These are the key strings used in Remote Config. setDefaults and the getters must use the
     * same strings, and the tests set values by these literal keys.
     */
    private static final String GAMEZOP_ENABLED = "gamezop_enabled";
    private static final String INTERSTITIAL_REFRESH_RATE_MS = "interstitial_refresh_rate_ms";
    private static final String FIRST_INTERSTITIAL_WAIT_MS = "first_interstitial_wait_ms";
    private static final String MIN_ACTIONS = "min_actions";
    private static final String ADMOB_INTERSTITIAL_ID = "admob_interstitial_id";
    private static final String MOPUB_INTERSTITIAL_ID = "mpipid";
    private static final String MOPUB_REWARDED_VIDEO_ID = "mprpid";

    public static void setDefaults() {
        Map<String, Object> defaults = new HashMap<>();
        defaults.put(GAMEZOP_ENABLED, true);
        // Both times are in milliseconds: by default two minutes between interstitials and one
        // minute before the first.
        defaults.put(INTERSTITIAL_REFRESH_RATE_MS, 120000L);
        defaults.put(FIRST_INTERSTITIAL_WAIT_MS, 60000L);
        // min_actions is the number of counted actions before an interstitial may show. In
        // AdsTest, with 2, the first chapter open shows no ad and the second does.
        defaults.put(MIN_ACTIONS, 3L);
        defaults.put(ADMOB_INTERSTITIAL_ID, "admob-interstitial");
        defaults.put(MOPUB_INTERSTITIAL_ID, "mopub-interstitial");
        defaults.put(MOPUB_REWARDED_VIDEO_ID, "mopub-rewarded-video");
        // The returned Task is not awaited, so the defaults are applied asynchronously.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(defaults);
    }

    /**
     * The instance is looked up on every read instead of being held in a field.
     */
    private static FirebaseRemoteConfig config() {
        return FirebaseRemoteConfig.getInstance();
    }

    public static boolean isGamezopEnabled() {
        return config().getBoolean(GAMEZOP_ENABLED);
    }

    public static long getInterstitialRefreshRateMs() {
        return config().getLong(INTERSTITIAL_REFRESH_RATE_MS);
    }

    public static long getFirstInterstitialWaitMs() {
        return config().getLong(FIRST_INTERSTITIAL_WAIT_MS);
    }

    public static long getMinActions() {
        return config().getLong(MIN_ACTIONS);
    }

    public static String getAdmobInterstitialId() {
        return config().getString(ADMOB_INTERSTITIAL_ID);
    }

    public static String getMoPubInterstitialId() {
        return config().getString(MOPUB_INTERSTITIAL_ID);
    }

    public static String getMoPubRewardedVideoId() {
        return config().getString(MOPUB_REWARDED_VIDEO_ID);
    }
}
