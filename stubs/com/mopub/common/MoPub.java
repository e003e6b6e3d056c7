// Stand-in for the MoPub SDK, whose own dependencies are not served here: set-up always succeeds.
package com.mopub.common;

import android.content.Context;

public class MoPub {

    /**
     * The real initializeSdk also takes an SdkConfiguration.
     */
    public static void initializeSdk(Context context, SdkInitializationListener listener) {
        listener.onInitializationFinished();
    }
}
