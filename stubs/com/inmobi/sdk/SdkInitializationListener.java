// Stand-in for the InMobi SDK, which is not served here.
package com.inmobi.sdk;

public interface SdkInitializationListener {

    /** error is null when the set-up succeeded. */
    void onInitializationComplete(Error error);
}
