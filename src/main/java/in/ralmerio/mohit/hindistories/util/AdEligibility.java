/*
 * Ads are allowed only when RemoteConfigHelper.isGamezopEnabled is true and the user is not
 * premium.
 */
package in.ralmerio.mohit.hindistories.util;

public class AdEligibility {

    public static boolean shouldShowAds() {
        return RemoteConfigHelper.isGamezopEnabled() && !AppFlags.isPremiumUser();
    }
}
