package in.ralmerio.mohit.hindistories;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.appodeal.ads.Appodeal;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import in.ralmerio.mohit.hindistories.util.AppContextHolder;
import in.ralmerio.mohit.hindistories.util.InterstitialAdManager;
import in.ralmerio.mohit.hindistories.util.RemoteConfigHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * MainActivity's ad set-up before MoPub's has finished, with Admob's unit id empty. A class of its
 * own: the manager is made once per process.
 */
@RunWith(RobolectricTestRunner.class)
public class InterstitialBeforeMoPubTest {

    @Test
    public void twoQuickActionsShareOneReadyAdAndTheSecondFindsNone() throws InterruptedException {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AppContextHolder.setContext(activity.getApplicationContext());
        RemoteConfigHelper.setDefaults();
        Map<String, Object> remote = new HashMap<>();
        remote.put("admob_interstitial_id", "");
        remote.put("interstitial_refresh_rate_ms", 50L);
        remote.put("min_actions", 1L);
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(remote);

        InterstitialAdManager manager = InterstitialAdManager.getInstance();
        manager.setActivity(activity);
        manager.setupAdmob();
        manager.registerAppodealInterstitialCallbacks();
        Appodeal.initialize(activity, Appodeal.INTERSTITIAL);
        manager.resumeAdTimer();
        Thread.sleep(300);

        AtomicInteger closed = new AtomicInteger();
        assertTrue(manager.tryShowInterstitial(closed::incrementAndGet, activity));
        assertTrue(manager.tryShowInterstitial(closed::incrementAndGet, activity));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(1, closed.get());
    }
}
