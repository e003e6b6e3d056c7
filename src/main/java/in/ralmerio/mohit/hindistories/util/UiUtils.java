/*
 * Converts a length in density-independent pixels to pixels for the context's screen density; for
 * example, 12 dp is 24 px at density 2.0.
 */
package in.ralmerio.mohit.hindistories.util;

import android.content.Context;
import android.util.TypedValue;

public class UiUtils {

    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
