// Stand-in for Google Mobile Ads, which is not served here: why a load failed.
package com.google.android.gms.ads;

public class LoadAdError {

    /**
     * Only a message here; the real LoadAdError also has a code and domain.
     */
    private final String message;

    public LoadAdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
