/*
 * Drives MainActivity under Robolectric through the chapter list, search, tapping a result or a
 * chapter into the tabbed story pager, back navigation and the full-screen button. Each test gets
 * a fresh activity from start. The helpers type, tap or click and then idle the main looper, so
 * work the app posted runs before the asserts. The class is also the presenter's
 * StoriesLoadedListener, so presenterRules can block on a latch until the background search
 * reports back. The expected titles, ids and story openings must match the chapter data that
 * ChapterRepository serves.
 */
package in.ralmerio.mohit.hindistories;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import in.ralmerio.mohit.bhagwadgita.bangla.R;
import in.ralmerio.mohit.hindistories.activities.MainActivity;
import in.ralmerio.mohit.hindistories.data.ChapterRepository;
import in.ralmerio.mohit.hindistories.listener.StoriesLoadedListener;
import in.ralmerio.mohit.hindistories.presenter.StoryPresenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StoriesTest implements StoriesLoadedListener {

    private static final String FRIENDSHIP = "दोस्ती की कहानियाँ";
    private static final String VILLAGE = "गाँव की कहानियाँ";

    private MainActivity activity;
    /**
     * Released once by onStoriesLoaded. JUnit makes a new instance for each test method, so every
     * test starts with an unreleased latch.
     */
    private final CountDownLatch loaded = new CountDownLatch(1);

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Reads every row of a ListView's adapter. The cast assumes string rows, which both
     * chapterList and storyList give here.
     */
    private List<String> items(int listId) {
        ListAdapter adapter = ((ListView) activity.findViewById(listId)).getAdapter();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add((String) adapter.getItem(i));
        }
        return items;
    }

    /** Types the query and waits for the stories that the presenter's thread posts. */
    private void search(String query) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.searchField)).setText(query);
        // Polls up to 200 times, 10 ms apart (about two seconds), and stops as soon as the story
        // list fills. Idling the main looper each round runs what the presenter's thread posted. A
        // query with no hits just waits out the two seconds without failing.
        for (int i = 0; i < 200 && items(R.id.storyList).isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void tap(int listId, int position) {
        // performItemClick goes through the list's item-click listener, and the idle then runs
        // anything that click posted to the main thread.
        shadowOf((ListView) activity.findViewById(listId)).performItemClick(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ViewPager pager() {
        return activity.findViewById(R.id.storyViewPager);
    }

    private String pageText() {
        ViewPager pager = pager();
        // Asks the pager's adapter for the fragment at the current item and reads its storyText.
        // That fragment must already have its view, or getView gives null.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        return ((TextView) page.getView().findViewById(R.id.storyText)).getText().toString();
    }

    @Test
    public void startListsChaptersAndSearchOpensTheTappedStory() throws InterruptedException {
        assertEquals(Arrays.asList("जंगल की कहानियाँ", VILLAGE, FRIENDSHIP), items(R.id.chapterList));

        // A match narrows the chapter list to the chapters holding one, here only FRIENDSHIP, and
        // fills the story list with "title / chapter" rows.
        search("दोस्त");
        assertEquals(Arrays.asList(FRIENDSHIP), items(R.id.chapterList));
        // The earlier the query starts in the title, the higher the story.
        assertEquals(Arrays.asList("दोस्त का तोहफ़ा / " + FRIENDSHIP, "सच्चा दोस्त / " + FRIENDSHIP),
                items(R.id.storyList));

        // Tapping "दोस्त का तोहफ़ा" opens FRIENDSHIP at that story's page, the second of its two,
        // so the current item is 1.
        tap(R.id.storyList, 0);
        assertEquals(FRIENDSHIP, activity.getSupportActionBar().getTitle());
        assertEquals(1, pager().getCurrentItem());
        assertTrue(pageText().startsWith("पिंकी के जन्मदिन पर"));
        RecyclerView tabs = activity.findViewById(R.id.sliding_tabs);
        assertEquals(2, tabs.getAdapter().getItemCount());

        // Clicking tab 0 moves the pager back to the first story and marks that tab selected,
        // keeping the tab strip and pager in step.
        click(tabs.findViewHolderForAdapterPosition(0).itemView);
        assertEquals(0, pager().getCurrentItem());
        assertTrue(tabs.findViewHolderForAdapterPosition(0).itemView.isSelected());
        assertTrue(pageText().startsWith("मीना की पेंसिल"));

        // Back leaves the story view. The pager is no longer in the layout, and the title returns
        // to the app name.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(pager());
        assertEquals(activity.getString(R.string.app_name), activity.getSupportActionBar().getTitle());
    }

    @Test
    public void tappedChapterOpensItsFirstStoryWithRepeatedTitlesAsOneTab() {
        // Position 1 of the chapter list is VILLAGE, the second chapter.
        tap(R.id.chapterList, 1);
        assertEquals(VILLAGE, activity.getSupportActionBar().getTitle());
        assertEquals(0, pager().getCurrentItem());
        // Chapter 2 holds "किसान और बीज" twice in a row: one tab, the first one's story.
        assertEquals(2, pager().getAdapter().getCount());
        assertEquals("कुम्हार का घड़ा", pager().getAdapter().getPageTitle(1));
        assertTrue(pageText().startsWith("रामू किसान"));
    }

    @Test
    public void presenterRules() throws InterruptedException {
        StoryPresenter presenter = new StoryPresenter(this);
        // A space-only query counts as empty and returns all three chapters. The next line shows
        // that surrounding spaces are ignored before matching.
        assertEquals(3, presenter.searchChapters("  ").size());
        assertEquals(Arrays.asList(VILLAGE), presenter.searchChapters(" गाँव "));
        assertEquals(Arrays.asList("201", "203"), ChapterRepository.getStoryIds(VILLAGE));
        // Before any search has loaded, no result position has a bundle.
        assertNull(presenter.getStoryBundle(0));

        // The load runs off the calling thread. The await fails the test if onStoriesLoaded is not
        // called within two seconds.
        presenter.loadStoriesAsync("किसान");
        assertTrue(loaded.await(2, TimeUnit.SECONDS));
        // Both hits of the repeated title open its one page.
        assertEquals(0, presenter.getStoryBundle(1).getInt("position"));
        // Position 2 lies past the two hits for "किसान", so it has no bundle.
        assertNull(presenter.getStoryBundle(2));
    }

    @Override
    public void onStoriesLoaded(List<String> stories, String query) {
        loaded.countDown();
    }

    @Test
    public void fullScreenButtonHidesAndRestoresBars() {
        // Opens the first chapter so that the full-screen button and the tabs are on screen.
        tap(R.id.chapterList, 0);
        View fab = activity.findViewById(R.id.fullScreenControlFAB);
        View tabs = activity.findViewById(R.id.sliding_tabs);
        View decor = activity.getWindow().getDecorView();

        // Entering full screen hides the action bar and tabs, sets the fullscreen system-UI flag,
        // swaps the button's icon and logs an analytics event. The FirebaseAnalytics stub writes
        // events to the Android log, which is why ShadowLog can find item_name.
        click(fab);
        assertFalse(activity.getSupportActionBar().isShowing());
        assertEquals(View.GONE, tabs.getVisibility());
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
        assertEquals(R.drawable.ic_fullscreen_exit,
                shadowOf(((ImageView) fab).getDrawable()).getCreatedFromResId());
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("item_name=Expand Full Screen")));

        // A second click undoes all of it and clears every system-UI flag, not only the fullscreen
        // one.
        click(fab);
        assertTrue(activity.getSupportActionBar().isShowing());
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals(0, decor.getSystemUiVisibility());
        assertEquals(R.drawable.ic_fullscreen,
                shadowOf(((ImageView) fab).getDrawable()).getCreatedFromResId());

        // Pressing back while in full screen must also bring back the bars and clear the flags.
        click(fab);
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportActionBar().isShowing());
        assertEquals(0, decor.getSystemUiVisibility());
    }
}
