/*
 * Opens a URL in a Custom Tab with the default share item and a toolbar coloured from the primary
 * colour resource.
 */
package in.ralmerio.mohit.hindistories.util;

import android.content.Context;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;

import in.ralmerio.mohit.bhagwadgita.bangla.R;

public class CustomTabHelper {

    public static void openUrl(String url, Context context) {
        Uri uri = Uri.parse(url);
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.addDefaultShareMenuItem();
        // The theme-less getColor(int) reads the colour as it is defined in resources.
        builder.setToolbarColor(context.getResources().getColor(R.color.colorPrimary));
        builder.build().launchUrl(context, uri);
    }
}
