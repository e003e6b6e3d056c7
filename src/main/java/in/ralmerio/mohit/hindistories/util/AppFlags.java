/*
 * Process-wide switches for trial, premium and ad state; premium feeds AdEligibility, and finished
 * rewarded videos set the trial flag.
 */
package in.ralmerio.mohit.hindistories.util;

import timber.log.Timber;

public class AppFlags {

    private static boolean trialActive;
    private static boolean premiumUser;
    /**
     * Ads start enabled; trial and premium start false.
     */
    private static boolean adsEnabled = true;

    public static boolean isTrialActive() {
        return trialActive;
    }

    public static boolean isPremiumUser() {
        return premiumUser;
    }

    public static boolean isAdsEnabled() {
        return adsEnabled;
    }

    public static void setTrialActive(boolean trialActive) {
        AppFlags.trialActive = trialActive;
    }

    public static void setPremiumUser(boolean premiumUser) {
        // Each premium change is logged at debug level.
        Timber.d("set premium user: %s", premiumUser);
        AppFlags.premiumUser = premiumUser;
    }

    public static void setAdsEnabled(boolean adsEnabled) {
        AppFlags.adsEnabled = adsEnabled;
    }
}
