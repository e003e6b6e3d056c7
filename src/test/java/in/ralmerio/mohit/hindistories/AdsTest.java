/*
 * Drives MainActivity under Robolectric to check its ads from end to end: the interstitial gate on
 * counted actions and cooldown, the rewarded video menu item falling back from Appodeal to MoPub,
 * and the rules for showing ads at all. Remote Config values are changed between steps through
 * setDefaultsAsync, and each open story is counted as one back-stack entry.
 */
package in.ralmerio.mohit.hindistories;

import android.os.Looper;
import android.widget.ListView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import in.ralmerio.mohit.bhagwadgita.bangla.R;
import in.ralmerio.mohit.hindistories.activities.MainActivity;
import in.ralmerio.mohit.hindistories.util.AdEligibility;
import in.ralmerio.mohit.hindistories.util.AppFlags;
import in.ralmerio.mohit.hindistories.util.InterstitialAdManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private MainActivity activity;

    @Before
    public void start() {
        // setup runs the activity through onResume, so the first search has run, and when ads are
        // allowed the ad manager is set up and its timer started.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void setRemote(String key, Object value) {
        // A remote value is changed by registering a new default for that one key.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.singletonMap(key, value));
    }

    private void openChapter() {
        // Row 0 opens the first chapter. idle runs the posted fragment transaction, so the
        // back-stack count is up to date.
        shadowOf((ListView) activity.findViewById(R.id.chapterList)).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int storiesOpen() {
        // Each opened story adds one back-stack entry, so the count is the number of stories
        // showing.
        return activity.getSupportFragmentManager().getBackStackEntryCount();
    }

    @Test
    public void interstitialShowsAfterCountedActionsThenCoolsDown() throws InterruptedException {
        setRemote("interstitial_refresh_rate_ms", 50L);
        setRemote("min_actions", 2L);
        // The timer is restarted with a 50 ms refresh rate, and the sleep outlasts it, so only
        // min_actions still gates the ad.
        InterstitialAdManager.getInstance().resumeAdTimer();
        Thread.sleep(300);

        // With min_actions at 2, this first open is counted but shows no ad.
        openChapter();
        assertEquals("one action is not enough: the story opens at once", 1, storiesOpen());
        activity.getSupportFragmentManager().popBackStackImmediate();

        // The cooldown that follows the ad is then a long one.
        setRemote("interstitial_refresh_rate_ms", 60000L);
        openChapter();
        // The second counted action shows the interstitial as a dialog and holds the story back
        // until the ad closes.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, storiesOpen());
        // Idling 1.5 s lets the ad close, and its close callback commits the deferred fragment
        // transaction.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("the closed ad opens the story", 1, storiesOpen());

        activity.getSupportFragmentManager().popBackStackImmediate();
        // Two more opens within the 60 s cooldown go straight to the story, and only one dialog is
        // ever shown.
        openChapter();
        activity.getSupportFragmentManager().popBackStackImmediate();
        openChapter();
        assertEquals(1, storiesOpen());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void rewardedVideoFromAppodealThenMoPubStartsTheTrial() {
        // There are two rounds: the first video comes from Appodeal and the second from MoPub, and
        // after both no video is ready.
        for (int video = 0; video < 2; video++) {
            // The trial flag is cleared each round, so the assertion below proves that this video
            // set it.
            AppFlags.setTrialActive(false);
            assertTrue(InterstitialAdManager.getInstance().isRewardedVideoReady());
            // Clicking the item calls showRewardedVideo. Completing the video must show the
            // success toast and start the trial.
            shadowOf(activity).clickMenuItem(R.id.rewardedVideo);
            assertEquals(activity.getString(R.string.successful_rewarded_video_completion),
                    ShadowToast.getTextOfLatestToast());
            assertTrue(AppFlags.isTrialActive());
        }
        assertFalse(InterstitialAdManager.getInstance().isRewardedVideoReady());
    }

    @Test
    public void adsNeedTheGamezopFlagAndNoPremium() {
        // Ads need the gamezop_enabled flag on and a user who is not premium; either condition
        // alone turns them off.
        assertTrue(AdEligibility.shouldShowAds());
        AppFlags.setPremiumUser(true);
        assertFalse(AdEligibility.shouldShowAds());
        AppFlags.setPremiumUser(false);
        setRemote("gamezop_enabled", false);
        assertFalse(AdEligibility.shouldShowAds());
    }
}
