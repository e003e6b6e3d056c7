/*
 * Runs the ad set-up steps by hand against a plain activity and checks the log after each one.
 * With an empty Admob unit id, the Admob load fails, and InMobi is not requested because its SDK
 * is not set up yet. Two quick interstitial requests made before MoPub is ready both return true,
 * but only one ad closes. InMobi loads once its SDK is initialised. After an InMobi load failure,
 * the MoPub load waits until MoPub's SDK is set up.
 */
package in.ralmerio.mohit.hindistories;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.appodeal.ads.Appodeal;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.inmobi.sdk.InMobiSdk;
import com.mopub.common.MoPub;

import in.ralmerio.mohit.hindistories.util.AppContextHolder;
import in.ralmerio.mohit.hindistories.util.InterstitialAdManager;
import in.ralmerio.mohit.hindistories.util.RemoteConfigHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import timber.log.Timber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ad set-up as MainActivity's start runs it, with Admob's unit id empty and the other networks
 * set up late. A class of its own: the manager is made once per process, with the unit id of that
 * moment.
 */
@RunWith(RobolectricTestRunner.class)
public class AdFallbackTest {

    /**
     * Searches every log line Robolectric has captured so far, so a message from an earlier step
     * still counts.
     */
    private static boolean logged(String message) {
        return ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains(message));
    }

    @Test
    public void failedLoadsFallBackAndPendingLoadsRunAfterSetUp() throws InterruptedException {
        // A plain AppCompatActivity is used so MainActivity's own ad set-up does not run and each
        // step can be called here in turn.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AppContextHolder.setContext(activity.getApplicationContext());
        Timber.plant(new Timber.DebugTree());
        RemoteConfigHelper.setDefaults();
        Map<String, Object> remote = new HashMap<>();
        // These values override three keys: an empty Admob id to force a failed load, a 50 ms
        // refresh rate so the cooldown ends during the sleep, and one counted action per
        // interstitial.
        remote.put("admob_interstitial_id", "");
        remote.put("interstitial_refresh_rate_ms", 50L);
        remote.put("min_actions", 1L);
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(remote);

        InterstitialAdManager manager = InterstitialAdManager.getInstance();
        manager.setActivity(activity);
        manager.setupAdmob();
        assertTrue(logged("admob interstitial failed to load"));
        assertTrue(logged("inmobi interstial not requested due to not init"));

        // Before MoPub's set-up has finished, two quick actions both count on the one ready ad:
        // it opens once, and the second finds none.
        manager.registerAppodealInterstitialCallbacks();
        Appodeal.initialize(activity, Appodeal.INTERSTITIAL);
        manager.resumeAdTimer();
        // Sleeping 300 ms outlasts the 50 ms refresh rate, so the next counted action may show an
        // interstitial.
        Thread.sleep(300);
        AtomicInteger closed = new AtomicInteger();
        assertTrue(manager.tryShowInterstitial(closed::incrementAndGet, activity));
        assertTrue(manager.tryShowInterstitial(closed::incrementAndGet, activity));
        // Idling the main looper for 1.5 s lets the shown ad close; only one close callback
        // arrives, so only one story would open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(1, closed.get());

        // InMobi now loads an interstitial, where during setupAdmob its request was skipped
        // because the SDK was not initialised.
        InMobiSdk.init(activity, manager);
        assertTrue(logged("inmobi interstitial loaded"));

        // As InMobi reports a failed load, before MoPub is set up.
        manager.onInMobiAdLoadFailed(null, null);
        // The fallback to MoPub is held back until MoPub's SDK reports set-up, and then it loads.
        assertFalse(logged("mopub interstitial loaded"));
        MoPub.initializeSdk(activity, manager);
        assertTrue(logged("mopub interstitial loaded"));
    }
}
