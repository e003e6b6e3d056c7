/*
 * Holds one static hook that only writes a debug line to the Timber log; it returns nothing and
 * changes no state.
 */
package in.ralmerio.mohit.hindistories.util;

import timber.log.Timber;

public class DracoHelper {

    /**
     * Asked for before an Admob interstitial shows. What the decision is lies outside this app, so
     * the request is only logged.
     */
    public static void requestDecision() {
        Timber.d("draco decision requested");
    }
}
