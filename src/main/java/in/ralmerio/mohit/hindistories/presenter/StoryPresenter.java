/*
 * Runs story searches on a background thread, keeps the latest results and turns them into display
 * strings and navigation bundles. loadStoriesAsync stores results in the volatile stories field
 * before notifying a weakly held listener, and getStoryBundle reads that field, so a bundle can
 * only be built after a search finishes. Bundles draw chapter story lists from ChapterRepository.
 */
package in.ralmerio.mohit.hindistories.presenter;

import android.os.Bundle;

import in.ralmerio.mohit.hindistories.data.AppInitializer;
import in.ralmerio.mohit.hindistories.data.ChapterRepository;
import in.ralmerio.mohit.hindistories.data.StoryRepository;
import in.ralmerio.mohit.hindistories.listener.StoriesLoadedListener;
import in.ralmerio.mohit.hindistories.model.StoryItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class StoryPresenter {

    private StoryRepository store;
    /**
     * Held weakly so the listener is not kept alive; a collected listener gets no results.
     */
    private WeakReference<StoriesLoadedListener> listener;
    private volatile List<StoryItem> stories;

    public StoryPresenter(StoriesLoadedListener listener) {
        this.store = AppInitializer.getInstance();
        this.listener = new WeakReference<>(listener);
    }

    /**
     * Each item becomes "title / chapter"; null yields an empty list.
     */
    private List<String> toDisplayList(List<StoryItem> stories) {
        List<String> storiesDisplay = new ArrayList<>();
        if (stories == null) {
            return storiesDisplay;
        }
        for (StoryItem story : stories) {
            storiesDisplay.add(story.getTitle() + " / " + story.getChapter());
        }
        return storiesDisplay;
    }

    public Bundle getStoryBundle(int index) {
        // Read once into a local so the size check and get use the same list even if a search
        // replaces it; a past-end index returns null.
        List<StoryItem> stories = this.stories;
        if (stories == null || stories.size() <= index) {
            return null;
        }
        Bundle bundle = new Bundle();
        StoryItem storyItem = stories.get(index);
        ArrayList<String> chapterStories = ChapterRepository.getStories(storyItem.getChapter());
        bundle.putStringArrayList("stories", chapterStories);
        bundle.putStringArrayList("storyIds", ChapterRepository.getStoryIds(storyItem.getChapter()));
        // Chapter and position are indexes into the title lists, and are -1 when not found.
        bundle.putInt("chapter", ChapterRepository.loadChapterTitles().indexOf(storyItem.getChapter()));
        int clickedPosition = chapterStories.indexOf(storyItem.getTitle());
        bundle.putInt("position", clickedPosition);
        return bundle;
    }

    public void loadStoriesAsync(final String query) {
        Thread findStoriesThread = new Thread(new Runnable() {

            @Override
            public void run() {
                List<StoryItem> found = store.searchStories(query);
                stories = found;
                List<String> storiesDisplay = toDisplayList(found);
                StoriesLoadedListener listener = StoryPresenter.this.listener.get();
                if (listener != null) {
                    // Runs on the worker thread, so the listener must move UI work to the main
                    // thread itself.
                    listener.onStoriesLoaded(storiesDisplay, query);
                }
            }
        });
        findStoriesThread.start();
    }

    public List<String> searchChapters(String query) {
        return ChapterRepository.searchChapters(query);
    }
}
