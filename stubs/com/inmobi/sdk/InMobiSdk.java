// Stand-in for the InMobi SDK, which is not served here: set-up always succeeds.
package com.inmobi.sdk;

import android.content.Context;

public class InMobiSdk {

    /**
     * The real init also takes an account id and a consent object.
     */
    public static void init(Context context, SdkInitializationListener listener) {
        listener.onInitializationComplete(null);
    }
}
