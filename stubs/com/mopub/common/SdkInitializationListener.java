// Stand-in for the MoPub SDK, whose own dependencies are not served here.
package com.mopub.common;

public interface SdkInitializationListener {

    void onInitializationFinished();
}
