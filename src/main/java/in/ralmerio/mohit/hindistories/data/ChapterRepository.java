/*
 * Loads chapter titles from a string array resource, maps each to a 1-based JSON file name,
 * filters titles by substring, and turns story search hits into title and id lists.
 * loadChapterTitles fills both static fields once, and every chapter method goes through it, so
 * the context holder must already hold a context.
 */
package in.ralmerio.mohit.hindistories.data;

import android.content.Context;
import android.text.TextUtils;

import in.ralmerio.mohit.bhagwadgita.bangla.R;
import in.ralmerio.mohit.hindistories.model.Story;
import in.ralmerio.mohit.hindistories.util.AppContextHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class ChapterRepository {

    /**
     * Maps each title to its 1-based number as text; a duplicate title keeps the later number.
     */
    private static HashMap<String, String> chapterNumbers;
    private static volatile ArrayList<String> chapterTitles;

    /**
     * Index 0 gives "chapter_1.json"; an out-of-range index throws.
     */
    public static String getChapterFile(int index) {
        if (chapterTitles == null) {
            loadChapterTitles();
        }
        String chapter = chapterTitles.get(index);
        String fileNumber = chapterNumbers.get(chapter);
        return "chapter_" + fileNumber + ".json";
    }

    /**
     * chapterTitles is volatile and written last, so a thread that sees it non-null in
     * getChapterFile also sees the map. Callers get the cached list itself.
     */
    public static synchronized ArrayList<String> loadChapterTitles() {
        if (chapterTitles == null) {
            chapterNumbers = new HashMap<>();
            Context context = AppContextHolder.getContext();
            String[] titles = context.getResources().getStringArray(R.array.chapterTitles);
            // Chapter numbers are 1-based
            for (int chapter = 0; chapter < titles.length; chapter++) {
                chapterNumbers.put(titles[chapter], "" + (chapter + 1));
            }
            chapterTitles = new ArrayList<>(Arrays.asList(titles));
        }
        return chapterTitles;
    }

    public static ArrayList<String> searchChapters(String query) {
        ArrayList<String> matchedChapters = new ArrayList<>();
        // A null or blank query returns the whole cached list.
        if (query == null || TextUtils.isEmpty(query.trim())) {
            return loadChapterTitles();
        }
        query = query.trim().toLowerCase();
        ArrayList<String> chapters = loadChapterTitles();
        for (String chapter : chapters) {
            if (chapter.toLowerCase().contains(query)) {
                matchedChapters.add(chapter);
            }
        }
        return matchedChapters;
    }

    private static ArrayList<Story> findStoryHits(String query) {
        return AppInitializer.getInstance().findStories(query, false);
    }

    public static ArrayList<String> getStoryIds(String query) {
        ArrayList<Story> hits = findStoryHits(query);
        ArrayList<String> ids = new ArrayList<>();
        for (int index = 0; index < hits.size(); index++) {
            String title = hits.get(index).getTitle();
            // Keeps the first hit of each run of equal adjacent titles: titles A, A, B, A keep
            // hits 0, 2 and 3.
            if (index == 0 || !title.equals(hits.get(index - 1).getTitle())) {
                ids.add(hits.get(index).getId());
            }
        }
        return ids;
    }

    public static ArrayList<String> getStories(String query) {
        ArrayList<Story> hits = findStoryHits(query);
        ArrayList<String> titles = new ArrayList<>();
        for (int index = 0; index < hits.size(); index++) {
            String title = hits.get(index).getTitle();
            // Uses the same rule as getStoryIds, so titles and ids stay index-aligned.
            if (index == 0 || !title.equals(hits.get(index - 1).getTitle())) {
                titles.add(hits.get(index).getTitle());
            }
        }
        return titles;
    }

}
