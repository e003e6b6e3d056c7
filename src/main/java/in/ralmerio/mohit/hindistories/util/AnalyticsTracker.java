/*
 * Static wrapper that logs content selections, screen names and user properties to Firebase
 * Analytics. initialize must run before any other method, because they use the shared instance
 * without a null check.
 */
package in.ralmerio.mohit.hindistories.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsTracker {

    private static FirebaseAnalytics analytics;

    /**
     * Later calls keep the first instance.
     */
    public static synchronized void initialize(Context context) {
        if (analytics == null) {
            analytics = FirebaseAnalytics.getInstance(context);
        }
    }

    public static void logItemSelected(String item) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, item);
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    public static void setScreen(Activity activity, String screenName) {
        // The screen name doubles as the screen class override.
        analytics.setCurrentScreen(activity, screenName, screenName);
    }

    /**
     * Null values are skipped.
     */
    public static void setUserProperty(String name, String value) {
        if (value != null) {
            analytics.setUserProperty(name, value);
        }
    }
}
