/*
 * Runs the home screen. It first stores the shared context, sets up logging, loads the story data
 * and sets the Remote Config defaults. It then keeps the chapter list and the story list in step
 * with the search field: chapter results come back from StoryPresenter at once, and story results
 * arrive later through onStoriesLoaded. Tapping a chapter or a story builds a Bundle for
 * FullScreenStoryFragment and goes through openStory, which may show an interstitial first. When
 * ads are allowed, the InterstitialAdManager singleton is bound to this activity and the ad
 * networks are started; the lifecycle methods then resume, disable and destroy its interstitials.
 */
package in.ralmerio.mohit.hindistories.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.appodeal.ads.Appodeal;
import com.inmobi.sdk.InMobiSdk;
import com.mopub.common.MoPub;

import in.ralmerio.mohit.bhagwadgita.bangla.R;
import in.ralmerio.mohit.hindistories.Fragments.FullScreenStoryFragment;
import in.ralmerio.mohit.hindistories.data.AppInitializer;
import in.ralmerio.mohit.hindistories.data.ChapterRepository;
import in.ralmerio.mohit.hindistories.listener.AdCloseListener;
import in.ralmerio.mohit.hindistories.listener.StoriesLoadedListener;
import in.ralmerio.mohit.hindistories.presenter.StoryPresenter;
import in.ralmerio.mohit.hindistories.util.AdEligibility;
import in.ralmerio.mohit.hindistories.util.AnalyticsTracker;
import in.ralmerio.mohit.hindistories.util.AppContextHolder;
import in.ralmerio.mohit.hindistories.util.InterstitialAdManager;
import in.ralmerio.mohit.hindistories.util.RemoteConfigHelper;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * The home screen: a search field, the chapters and the stories found. A story opens in
 * FullScreenStoryFragment on top of it.
 */
public class MainActivity extends AppCompatActivity implements StoriesLoadedListener {

    private StoryPresenter presenter;
    private ArrayAdapter<String> chapterAdapter;
    private ArrayAdapter<String> storyAdapter;
    private Fragment currentFragment;
    /**
     * Null when no ads are shown.
     */
    private InterstitialAdManager adManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The context is stored first because AppInitializer.initialize builds StoryRepository,
        // which opens its asset files through AppContextHolder.
        AppContextHolder.setContext(getApplicationContext());
        AnalyticsTracker.initialize(this);
        // A tree is planted only when none exists, so a recreated activity or a test that planted
        // its own does not end up with a second DebugTree printing every line twice.
        if (Timber.treeCount() == 0) {
            Timber.plant(new Timber.DebugTree());
        }
        AppInitializer.initialize();
        // The defaults are set before AdEligibility.shouldShowAds is checked below. AdsTest shows
        // that check depends on the gamezop_enabled value.
        RemoteConfigHelper.setDefaults();
        setContentView(R.layout.activity_main);

        // The presenter gets this activity as its StoriesLoadedListener, so its asynchronous story
        // results come back through onStoriesLoaded.
        presenter = new StoryPresenter(this);
        // Both adapters start empty; the search("") call below fills them for the first time.
        chapterAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                new ArrayList<String>());
        storyAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                new ArrayList<String>());
        ListView chapterList = findViewById(R.id.chapterList);
        chapterList.setAdapter(chapterAdapter);
        chapterList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openChapter(chapterAdapter.getItem(position));
            }
        });
        ListView storyList = findViewById(R.id.storyList);
        storyList.setAdapter(storyAdapter);
        storyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The presenter, not the adapter, turns the tapped row position into the Bundle
                // that FullScreenStoryFragment takes.
                openStory(presenter.getStoryBundle(position));
            }
        });
        ((EditText) findViewById(R.id.searchField)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable text) {
                // Every edit reruns the whole search, so each keystroke replaces the chapter list
                // and starts a new story load.
                search(text.toString());
            }
        });
        search("");

        getSupportFragmentManager().addOnBackStackChangedListener(
                new FragmentManager.OnBackStackChangedListener() {
                    @Override
                    public void onBackStackChanged() {
                        // An empty back stack means every story fragment has been popped. The home
                        // title is restored, and currentFragment no longer points at a removed
                        // fragment.
                        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                            currentFragment = null;
                            setToolbarTitle(getString(R.string.app_name));
                        }
                    }
                });

        // When ads are not allowed, adManager stays null and the null checks further down skip all
        // ad work.
        if (AdEligibility.shouldShowAds()) {
            adManager = InterstitialAdManager.getInstance();
            // The singleton outlives any one activity, so it is pointed at this one before set-up.
            // It is also passed to MoPub and InMobi as their init listener, so those SDKs report
            // back to it once they are ready.
            adManager.setActivity(this);
            adManager.setupAdmob();
            adManager.registerAppodealInterstitialCallbacks();
            adManager.registerAppodealRewardedCallbacks();
            MoPub.initializeSdk(this, adManager);
            InMobiSdk.init(this, adManager);
            Appodeal.initialize(this, Appodeal.INTERSTITIAL | Appodeal.REWARDED_VIDEO);
        }
    }

    /**
     * Chapters are filtered at once on this thread. Stories load asynchronously and arrive later
     * in onStoriesLoaded.
     */
    private void search(String query) {
        chapterAdapter.clear();
        chapterAdapter.addAll(presenter.searchChapters(query));
        presenter.loadStoriesAsync(query);
    }

    @Override
    public void onStoriesLoaded(final List<String> stories, String query) {
        // The presenter may call back from a background thread, so the adapter is changed only on
        // the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                storyAdapter.clear();
                storyAdapter.addAll(stories);
            }
        });
    }

    private void openChapter(String chapter) {
        Bundle bundle = new Bundle();
        // The two lists must stay index-aligned, because StoryPagerAdapter takes titles from one
        // and ids from the other at the same position.
        bundle.putStringArrayList("stories", ChapterRepository.getStories(chapter));
        bundle.putStringArrayList("storyIds", ChapterRepository.getStoryIds(chapter));
        // The chapter travels as its index among the titles, and StoryFragment and setChapterTitle
        // turn it back into the title. Position 0 opens the chapter's first story.
        bundle.putInt("chapter", ChapterRepository.loadChapterTitles().indexOf(chapter));
        bundle.putInt("position", 0);
        openStory(bundle);
    }

    /**
     * Opening a story is the action that the interstitial counts; with an ad the story opens when
     * the ad closes.
     */
    private void openStory(final Bundle bundle) {
        // The fragment transaction is wrapped as the close callback, so the same code opens the
        // story after an ad or straight away.
        AdCloseListener showStory = new AdCloseListener() {
            @Override
            public void onAdClosed() {
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragmentContainer, FullScreenStoryFragment.newInstance(bundle))
                        .addToBackStack(null)
                        .commit();
            }
        };
        // When there is no manager, or the manager shows no ad, the story opens at once. When an
        // ad is shown, the story waits for showStory to be called on close.
        if (adManager == null || !adManager.tryShowInterstitial(showStory, this)) {
            showStory.onAdClosed();
        }
    }

    public void setCurrentFragment(Fragment fragment) {
        currentFragment = fragment;
    }

    /**
     * chapter is an index into loadChapterTitles, the same index openChapter stores in the Bundle.
     */
    public void setChapterTitle(int chapter) {
        setToolbarTitle(ChapterRepository.loadChapterTitles().get(chapter));
    }

    public void setToolbarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The rewarded video item is visible only when ads are on and a video is ready.
        // onOptionsItemSelected depends on this, because it calls adManager without a null check.
        menu.findItem(R.id.rewardedVideo).setVisible(adManager != null && adManager.isRewardedVideoReady());
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.rewardedVideo) {
            adManager.showRewardedVideo();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adManager != null) {
            // Each resume restarts the manager's ad timer. The tests call it, then wait longer
            // than interstitial_refresh_rate_ms before any ad can show.
            adManager.resumeAdTimer();
        }
    }

    @Override
    protected void onPause() {
        if (adManager != null) {
            // Interstitials are disabled on every pause, before the superclass call; onResume then
            // resumes the ad timer.
            adManager.disableInterstitials();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (adManager != null) {
            // The manager is a static singleton that outlives this activity, so its interstitials
            // are destroyed here.
            adManager.destroyInterstitials();
        }
        super.onDestroy();
    }
}
