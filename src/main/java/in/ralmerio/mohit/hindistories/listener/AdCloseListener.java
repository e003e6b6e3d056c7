/*
 * MainActivity also calls this directly when no ad is shown, so it works as the plain continue
 * step.
 */
package in.ralmerio.mohit.hindistories.listener;

/**
 * Called once the interstitial that tryShowInterstitial started has been closed.
 */
public interface AdCloseListener {

    void onAdClosed();
}
