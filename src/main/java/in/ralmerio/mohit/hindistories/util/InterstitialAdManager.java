/*
 * Decides when an interstitial may show and which network shows it, and loads ads through a
 * fallback chain. A Timer tick re-enables ads every refresh period; tryShowInterstitial counts
 * user actions and, once a tick and the minimum count are both met and some network is ready,
 * shows a loading dialog and then the first ready ad among Admob, InMobi, Appodeal and MoPub.
 * Clicks, dismissals and most rewarded-video events zero the count and restart the timer. SDK
 * initialisation callbacks create the InMobi and MoPub ads and replay earlier load requests.
 */
package in.ralmerio.mohit.hindistories.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.CountDownTimer;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.InterstitialCallbacks;
import com.appodeal.ads.RewardedVideoCallbacks;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.mopub.common.MoPubReward;
import com.mopub.common.SdkInitializationListener;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideos;

import in.ralmerio.mohit.bhagwadgita.bangla.R;
import in.ralmerio.mohit.hindistories.ads.AdEventListener;
import in.ralmerio.mohit.hindistories.ads.InMobiListenerAdapter;
import in.ralmerio.mohit.hindistories.listener.AdCloseListener;

import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import timber.log.Timber;

public class InterstitialAdManager implements MoPubInterstitial.InterstitialAdListener,
        SdkInitializationListener, com.inmobi.sdk.SdkInitializationListener, AdEventListener {

    /**
     * Used to build the Admob, InMobi and MoPub ads and to show Appodeal ones, so setActivity must
     * run before setupAdmob and before the SDK initialisation callbacks.
     */
    private Activity activity;

    /**
     * Replaced on every restart, because a cancelled java.util.Timer throws IllegalStateException
     * when given new tasks.
     */
    private Timer timer;
    /**
     * Starts true and only the timer task clears it, so it holds back just the first ad until the
     * first wait has passed.
     */
    private volatile boolean inCooldown = true;
    /**
     * Counts calls to tryShowInterstitial since the last reset.
     */
    private long actionCount;
    /**
     * Set true by each timer tick and false by every reset; it is volatile because the tick runs
     * on the Timer thread.
     */
    private static volatile boolean adAllowed = true;

    /**
     * The Admob ad belongs to the instance, while the InMobi and MoPub ones are static and
     * replaced by their init callbacks.
     */
    private InterstitialAd admobInterstitial;
    private static InMobiInterstitial inMobiInterstitial;
    private static MoPubInterstitial moPubInterstitial;

    /**
     * Set when a load is requested before that network's ad object exists; the matching setup or
     * initialisation callback then loads and clears it.
     */
    private static boolean admobLoadPending = false;
    private static boolean inMobiLoadPending = false;
    private static boolean moPubLoadPending = false;

    /**
     * The listener from the latest tryShowInterstitial that went ahead; it is notified when the
     * shown ad is dismissed.
     */
    private AdCloseListener closeListener;

    /**
     * Holder defers construction to the first getInstance call, and the class loader runs it once.
     */
    private static class Holder {
        private static final InterstitialAdManager instance = new InterstitialAdManager();
    }

    private void preloadAdmob() {
        requestAdmobInterstitial();
    }

    /**
     * Used by rewarded-video events: restarting the timer means the next interstitial waits a full
     * refresh period after the video.
     */
    private void resetAdCycle() {
        restartTimer();
        resetAdState();
    }

    private void resetAdState() {
        adAllowed = false;
        actionCount = 0;
    }

    /**
     * The first tick of the new timer comes after the refresh rate, not after the
     * first-interstitial wait used at construction.
     */
    private void restartTimer() {
        Timber.d("restart timer");
        adAllowed = false;
        timer.cancel();
        timer = new Timer();
        timer.scheduleAtFixedRate(createCooldownTask(),
                RemoteConfigHelper.getInterstitialRefreshRateMs(),
                RemoteConfigHelper.getInterstitialRefreshRateMs());
    }

    /**
     * actionCount goes up before this check. With min actions 3 and a count reset to 0, the third
     * tryShowInterstitial call is the first that can pass.
     */
    private boolean shouldShowAd() {
        return adAllowed && actionCount >= RemoteConfigHelper.getMinActions();
    }

    private void onAdInteraction() {
        restartTimer();
        resetAdState();
    }

    /**
     * Only Admob is reloaded here; the others load through the failure chain that starts with an
     * Admob failure, or through their init callbacks.
     */
    private void onAdDismissed() {
        restartTimer();
        resetAdState();
        closeListener.onAdClosed();
        preloadAdmob();
    }

    /**
     * Tries the networks in a fixed priority, Admob first and MoPub last, and shows at most one.
     * The state is reset even if none is ready by now, so the count starts over either way.
     */
    private void showAd() {
        if (admobInterstitial != null && admobInterstitial.isLoaded()) {
            DracoHelper.requestDecision();
            admobInterstitial.show();
        } else if (inMobiInterstitial != null && inMobiInterstitial.isReady()) {
            inMobiInterstitial.show();
        } else if (Appodeal.isLoaded(Appodeal.INTERSTITIAL)) {
            Appodeal.show(activity, Appodeal.INTERSTITIAL);
        } else if (moPubInterstitial != null && moPubInterstitial.isReady()) {
            moPubInterstitial.show();
        }
        resetAdState();
    }

    /**
     * Not cancellable by back press or outside touch, so it stays up until the countdown in
     * tryShowInterstitial dismisses it.
     */
    private ProgressDialog createLoadingDialog(AppCompatActivity context) {
        Timber.d("get ad loading dialog");
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setTitle("Showing Ad");
        dialog.setMessage("Loading Ad. Please wait...");
        dialog.setIndeterminate(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        return dialog;
    }

    public static synchronized InterstitialAdManager getInstance() {
        return Holder.instance;
    }

    /**
     * Each tick sets both flags; repeated ticks while ads are already allowed change nothing.
     */
    private TimerTask createCooldownTask() {
        return new TimerTask() {

            @Override
            public void run() {
                adAllowed = true;
                inCooldown = false;
            }
        };
    }

    /**
     * A finished rewarded video shows a success toast, turns on the trial flag and restarts the
     * cycle.
     */
    private void grantRewardedReward() {
        Toast.makeText(AppContextHolder.getContext(),
                AppContextHolder.getContext().getResources().getString(R.string.successful_rewarded_video_completion), Toast.LENGTH_SHORT).show();
        AppFlags.setTrialActive(true);
        resetAdCycle();
    }

    /**
     * Loads a fresh request if setupAdmob has built the ad; otherwise marks the load pending so
     * that setupAdmob performs it.
     */
    private void requestAdmobInterstitial() {
        Timber.d("request Admob Interstitial");
        if (admobInterstitial != null) {
            AdRequest request = new AdRequest.Builder().build();
            admobInterstitial.loadAd(request);
        } else {
            Timber.d("request Admob Interstitial after init");
            admobLoadPending = true;
        }
    }

    private void requestInMobiInterstitial() {
        if (inMobiInterstitial != null) {
            Timber.d("request inmobi interstitial");
            inMobiInterstitial.load();
        } else {
            Timber.d("inmobi interstial not requested due to not init, will try after init");
            inMobiLoadPending = true;
        }
    }

    private void requestMoPubInterstitial() {
        if (moPubInterstitial != null) {
            Timber.d("request mopub interstitial");
            moPubInterstitial.load();
        } else {
            Timber.d("mopub interstial not requested due to not init, will try after init");
            moPubLoadPending = true;
        }
    }

    /**
     * Restarts the cycle, for example after disableInterstitials cancelled the timer; ads stay off
     * until the next tick.
     */
    public void resumeAdTimer() {
        restartTimer();
        resetAdState();
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Does nothing without an activity or when the ad already exists, so the ad is built once.
     */
    public void setupAdmob() {
        Timber.d("setup admob");
        if (activity == null || admobInterstitial != null) {
            Timber.d("admob already setup, return");
            return;
        }
        admobInterstitial = new InterstitialAd(activity);
        admobInterstitial.setAdUnitId(RemoteConfigHelper.getAdmobInterstitialId());
        admobInterstitial.setAdListener(new AdListener() {

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                onAdInteraction();
                Timber.d("admob interstitial clicked");
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                onAdDismissed();
                Timber.d("admob interstitial closed");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError errorCode) {
                super.onAdFailedToLoad(errorCode);
                // An Admob load failure moves on to InMobi, and an InMobi failure in turn moves on
                // to MoPub.
                requestInMobiInterstitial();
                Timber.d("admob interstitial failed to load " + errorCode.getMessage());
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Timber.d("admob interstitial loaded");
            }
        });
        // Replays a load requested earlier, such as the preload from the constructor.
        if (admobLoadPending) {
            Timber.d("request admob interstitial post init");
            requestAdmobInterstitial();
            admobLoadPending = false;
        }
    }

    /**
     * A rewarded video that is shown, clicked or closed restarts the interstitial cycle; only a
     * finished video grants the reward. Load and show failures are ignored.
     */
    public void registerAppodealRewardedCallbacks() {
        Appodeal.setRewardedVideoCallbacks(new RewardedVideoCallbacks() {

            @Override
            public void onRewardedVideoFinished(double amount, String name) {
                grantRewardedReward();
            }

            @Override
            public void onRewardedVideoFailedToLoad() {
                //do nothing
            }

            @Override
            public void onRewardedVideoClicked() {
                resetAdCycle();
            }

            @Override
            public void onRewardedVideoLoaded(boolean isPrecache) {
                //do nothing
            }

            @Override
            public void onRewardedVideoShown() {
                resetAdCycle();
            }

            @Override
            public void onRewardedVideoShowFailed() {
                //do nothing
            }

            @Override
            public void onRewardedVideoClosed(boolean finished) {
                resetAdCycle();
            }

            @Override
            public void onRewardedVideoExpired() {
                //do nothing
            }
        });
    }

    /**
     * Appodeal clicks and closes go to the same handlers as the other networks; the other events
     * only log.
     */
    public void registerAppodealInterstitialCallbacks() {
        Appodeal.setInterstitialCallbacks(new InterstitialCallbacks() {

            @Override
            public void onInterstitialLoaded(boolean isPrecache) {
                Timber.d("appodeal interstitial loaded");
            }

            @Override
            public void onInterstitialFailedToLoad() {
                Timber.d("appodeal interstitial failed to load");
            }

            @Override
            public void onInterstitialShown() {
                Timber.d("appodeal interstitial shown");
            }

            @Override
            public void onInterstitialShowFailed() {
                Timber.d("appodeal interstitial show failed");
            }

            @Override
            public void onInterstitialClicked() {
                Timber.d("appodeal interstitial clicked");
                onAdInteraction();
            }

            @Override
            public void onInterstitialClosed() {
                Timber.d("appodeal interstitial closed");
                onAdDismissed();
            }

            @Override
            public void onInterstitialExpired() {
                Timber.d("appodeal interstitial expired");
            }
        });
    }

    /**
     * Example with min actions 3: the constructor sets the count to 3, so after the first tick the
     * first call raises it to 4 and passes if a network is ready. The ad then waits 1500 ms behind
     * a loading dialog. CountDownTimer and the dialog need a Looper thread, so call this from the
     * main thread. Returns true when that sequence has started.
     */
    public boolean tryShowInterstitial(final AdCloseListener closeListener, AppCompatActivity context) {
        actionCount++;
        // Readiness is checked here, but showAd picks the network again 1500 ms later.
        if (shouldShowAd()
                && ((moPubInterstitial != null && moPubInterstitial.isReady())
                        || Appodeal.isLoaded(Appodeal.INTERSTITIAL)
                        || (admobInterstitial != null && admobInterstitial.isLoaded())
                        || (inMobiInterstitial != null && inMobiInterstitial.isReady()))
                && !inCooldown) {
            this.closeListener = closeListener;
            final ProgressDialog loadingDialog = createLoadingDialog(context);
            final CountDownTimer timer = new CountDownTimer(1500, 1500) {

                @Override
                public void onTick(long millisUntilFinished) {
                    //do nothing
                }

                @Override
                public void onFinish() {
                    // The dialog is dismissed only if it is still showing; the ad is shown in both
                    // cases.
                    if (loadingDialog.isShowing()) {
                        showAd();
                        loadingDialog.dismiss();
                    } else {
                        showAd();
                    }
                }
            };
            timer.start();
            loadingDialog.show();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Appodeal is preferred over MoPub; if neither has a video loaded, nothing happens.
     */
    public void showRewardedVideo() {
        if (Appodeal.isLoaded(Appodeal.REWARDED_VIDEO)) {
            Appodeal.show(activity, Appodeal.REWARDED_VIDEO);
        } else if (MoPubRewardedVideos.hasRewardedVideo(RemoteConfigHelper.getMoPubRewardedVideoId())) {
            MoPubRewardedVideos.showRewardedVideo(RemoteConfigHelper.getMoPubRewardedVideoId());
        }
    }

    @Override
    public void onInMobiAdLoadFailed(InMobiInterstitial inMobiInterstitial,
                                     InMobiAdRequestStatus inMobiAdRequestStatus) {
        Timber.d("inmobi interstitial failed");
        // The end of the fallback chain; a MoPub failure only logs.
        requestMoPubInterstitial();
    }

    @Override
    public void onInMobiAdClicked(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
        Timber.d("inmobi interstitial clicked");
        onAdInteraction();
    }

    @Override
    public void onInMobiAdDismissed(InMobiInterstitial inMobiInterstitial) {
        Timber.d("inmobi interstitial ad dismissed");
        onAdDismissed();
    }

    @Override
    public void onInMobiAdLoaded(InMobiInterstitial inMobiInterstitial) {
        Timber.d("inmobi interstitial loaded");
    }

    /**
     * InMobi SDK callback. On success it builds and loads a fresh interstitial when none is ready
     * or a load was pending, replacing any earlier object.
     */
    @Override
    public void onInitializationComplete(Error error) {
        if (error != null) {
            Timber.d("inmobi init failed");
        } else {
            Timber.d("inmobi init completed");
            if ((inMobiInterstitial == null || !inMobiInterstitial.isReady()) || inMobiLoadPending) {
                Timber.d("load inmobi interstitial post init");
                inMobiInterstitial = new InMobiInterstitial(activity, 1617588840337L,
                        new InMobiListenerAdapter(this));
                inMobiInterstitial.load();
                inMobiLoadPending = false;
            }
        }
    }

    @Override
    public void onInitializationFinished() {
        Timber.d("mopub initialization finished");
        // Readiness of the old object is read before it is replaced, since the new one starts
        // unloaded; a ready old ad or a pending request both lead to a load.
        boolean intReady = moPubInterstitial != null && moPubInterstitial.isReady();
        moPubInterstitial = new MoPubInterstitial(activity,
                RemoteConfigHelper.getMoPubInterstitialId());
        moPubInterstitial.setInterstitialAdListener(this);
        if (intReady || moPubLoadPending) {
            moPubInterstitial.load();
            moPubLoadPending = false;
        }
        // MoPub rewarded events mirror the Appodeal ones: started, clicked or closed restarts the
        // cycle, and completion grants the reward.
        MoPubRewardedVideos.setRewardedVideoListener(new MoPubRewardedVideoListener() {
            @Override
            public void onRewardedVideoLoadSuccess(String adUnitId) {
                //do nothing
            }

            @Override
            public void onRewardedVideoLoadFailure(String adUnitId,
                                                   MoPubErrorCode errorCode) {
                //do nothing
            }

            @Override
            public void onRewardedVideoStarted(String adUnitId) {
                resetAdCycle();
            }

            @Override
            public void onRewardedVideoPlaybackError(String adUnitId,
                                                     MoPubErrorCode errorCode) {
                //do nothing
            }

            @Override
            public void onRewardedVideoClicked(String adUnitId) {
                resetAdCycle();
            }

            @Override
            public void onRewardedVideoClosed(String adUnitId) {
                resetAdCycle();
            }

            @Override
            public void onRewardedVideoCompleted(Set<String> adUnitIds, MoPubReward reward) {
                grantRewardedReward();
            }
        });
        // The rewarded video is requested once per MoPub initialisation.
        MoPubRewardedVideos.loadRewardedVideo(RemoteConfigHelper.getMoPubRewardedVideoId());
    }

    @Override
    public void onInterstitialLoaded(MoPubInterstitial interstitial) {
        Timber.d("mopub interstitial loaded");
    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
        Timber.d("mopub interstitial failed");
    }

    @Override
    public void onInterstitialShown(MoPubInterstitial interstitial) {
        Timber.d("mopub interstitial shown");
    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial interstitial) {
        Timber.d("mopub interstitial clicked");
        onAdInteraction();
    }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial interstitial) {
        Timber.d("mopub interstitial dismissed");
        onAdDismissed();
    }

    /**
     * Only the MoPub interstitial has a destroy call here.
     */
    public void destroyInterstitials() {
        Timber.d("destroy interstitial ads");
        if (moPubInterstitial != null) {
            moPubInterstitial.destroy();
        }
    }

    /**
     * With the timer cancelled and adAllowed false, no interstitial can show until resumeAdTimer
     * or another restart path creates a new timer.
     */
    public void disableInterstitials() {
        Timber.d("disable interstitial ads");
        timer.cancel();
        resetAdState();
    }

    /**
     * True if either MoPub or Appodeal has a rewarded video loaded.
     */
    public boolean isRewardedVideoReady() {
        return MoPubRewardedVideos.hasRewardedVideo(RemoteConfigHelper.getMoPubRewardedVideoId()) ||
                Appodeal.isLoaded(Appodeal.REWARDED_VIDEO);
    }

    /**
     * actionCount starts at the minimum, so the first ad waits only for the first tick. Admob is
     * not yet set up here, so the preload only sets admobLoadPending.
     */
    private InterstitialAdManager() {
        TimerTask task = createCooldownTask();
        actionCount = RemoteConfigHelper.getMinActions();
        this.timer = new Timer();
        // The first tick waits getFirstInterstitialWaitMs; later ticks use the refresh rate.
        timer.scheduleAtFixedRate(task, RemoteConfigHelper.getFirstInterstitialWaitMs(), RemoteConfigHelper.getInterstitialRefreshRateMs());
        if (shouldShowAd()) {
            Timber.d("request new interstitial");
            preloadAdmob();
        }
    }
}
