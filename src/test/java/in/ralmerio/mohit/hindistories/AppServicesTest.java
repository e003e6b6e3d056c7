/*
 * Checks three app services against a running MainActivity: AnalyticsTracker's logging,
 * CustomTabHelper's view intent and NetworkUtils' online check. The analytics test counts matching
 * log lines, the custom tab test reads the next started intent, and the network test swaps the
 * active network info on the shadow ConnectivityManager.
 */
package in.ralmerio.mohit.hindistories;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;

import in.ralmerio.mohit.bhagwadgita.bangla.R;
import in.ralmerio.mohit.hindistories.activities.MainActivity;
import in.ralmerio.mohit.hindistories.util.AnalyticsTracker;
import in.ralmerio.mohit.hindistories.util.CustomTabHelper;
import in.ralmerio.mohit.hindistories.util.NetworkUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppServicesTest {

    private MainActivity activity;

    @Before
    public void start() {
        // Building MainActivity runs its onCreate, which initialises AnalyticsTracker and stores
        // the application context in AppContextHolder before any test uses them.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static long logCount(String message) {
        // Counting matches, rather than only finding one, means a message logged twice fails an
        // assertEquals against 1.
        return ShadowLog.getLogs().stream().filter(log -> log.msg.contains(message)).count();
    }

    @Test
    public void analyticsRecordsEventsScreensAndProperties() {
        AnalyticsTracker.logItemSelected("Chapter 1");
        AnalyticsTracker.setScreen(activity, "Home");
        AnalyticsTracker.setUserProperty("reader", "hindi");
        // Clearing the property with null must not log a second user property line, as the count
        // of 1 below checks.
        AnalyticsTracker.setUserProperty("reader", null);
        // The select_content line carries the bundle's toString, so item_name shows inside it.
        assertEquals(1, logCount("select_content Bundle[{item_name=Chapter 1}]"));
        assertEquals(1, logCount("screen Home"));
        assertEquals(1, logCount("user property reader"));
    }

    @Test
    public void customTabOpensTheUrlInThePrimaryColour() {
        CustomTabHelper.openUrl("https://example.com/story", activity);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://example.com/story"), intent.getData());
        // The toolbar colour extra must equal colorPrimary; 0 is only the default when the extra
        // is missing.
        assertEquals(activity.getResources().getColor(R.color.colorPrimary),
                intent.getIntExtra(CustomTabsIntent.EXTRA_TOOLBAR_COLOR, 0));
    }

    @Test
    public void onlineOnlyWithAConnectedOrConnectingNetwork() {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A network that is still connecting already counts as online, not only a connected one.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTING, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTING));
        assertTrue(NetworkUtils.isOnline());
        // With no active network at all, the check reports offline.
        shadowOf(manager).setActiveNetworkInfo(null);
        assertFalse(NetworkUtils.isOnline());
    }
}
