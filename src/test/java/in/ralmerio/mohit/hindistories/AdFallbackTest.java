package in.ralmerio.mohit.hindistories;

import android.app.Activity;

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

import java.util.Collections;

import timber.log.Timber;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The ad set-up as MainActivity's start runs it, with Admob's unit id empty. A class of its own:
 * the manager is made once per process, with the unit id of that moment.
 */
@RunWith(RobolectricTestRunner.class)
public class AdFallbackTest {

    private static boolean logged(String message) {
        return ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains(message));
    }

    @Test
    public void failedLoadsFallBackAndPendingLoadsRunAfterSetUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppContextHolder.setContext(activity.getApplicationContext());
        Timber.plant(new Timber.DebugTree());
        RemoteConfigHelper.setDefaults();
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(
                Collections.singletonMap("admob_interstitial_id", (Object) ""));

        InterstitialAdManager manager = InterstitialAdManager.getInstance();
        manager.setActivity(activity);
        manager.setupAdmob();
        assertTrue(logged("admob interstitial failed to load"));
        assertTrue(logged("inmobi interstial not requested due to not init"));
        InMobiSdk.init(activity, manager);
        assertTrue(logged("inmobi interstitial loaded"));

        // As InMobi reports a failed load, before MoPub is set up.
        manager.onInMobiAdLoadFailed(null, null);
        assertFalse(logged("mopub interstitial loaded"));
        MoPub.initializeSdk(activity, manager);
        assertTrue(logged("mopub interstitial loaded"));
    }
}
