package in.ralmerio.mohit.hindistories.util;

import android.content.Context;
import android.net.Uri;

import in.ralmerio.mohit.bhagwadgita.bangla.R;

public class CustomTabHelper {

    /**
     * Parses the url and launches it through the builder, passing the app's primary colour.
     */
    public static void openUrl(String url, Context context) {
        Uri uri = Uri.parse(url);
        c.c.b.d_2.a builder = new c.c.b.d_2.a();
        builder.b();
        builder.e(context.getResources().getColor(R.color.colorPrimary));
        builder.a().a(context, uri);
    }
}
