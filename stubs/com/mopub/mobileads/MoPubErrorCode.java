// Stand-in for the MoPub SDK, whose own dependencies are not served here.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    /**
     * One code here; the real enum has many.
     */
    NO_FILL
}
