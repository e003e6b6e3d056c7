/*
 * Loads every chapter's stories into memory once and answers two kinds of search over them. The
 * constructor walks the chapter titles from ChapterRepository, opens each chapter's asset file,
 * parses it as a JSON array and keeps each object as a Story tagged with its chapter title.
 * findStories filters by chapter or by a substring of the title, and searchStories ranks the title
 * matches.
 */
package in.ralmerio.mohit.hindistories.data;

import android.content.Context;

import in.ralmerio.mohit.hindistories.model.Story;
import in.ralmerio.mohit.hindistories.model.StoryItem;
import in.ralmerio.mohit.hindistories.util.AppContextHolder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

/**
 * Every chapter's stories, read once from the chapter files in the assets, in file order.
 */
public class StoryRepository {

    private final ArrayList<Story> stories = new ArrayList<>();

    /**
     * The constructor is package-private, so the repository is built through AppInitializer. A
     * single unreadable or malformed chapter file aborts the whole load.
     */
    StoryRepository() {
        Context context = AppContextHolder.getContext();
        ArrayList<String> chapters = ChapterRepository.loadChapterTitles();
        for (int index = 0; index < chapters.size(); index++) {
            try (InputStream in = context.getAssets().open(ChapterRepository.getChapterFile(index))) {
                // The \\A delimiter matches only at the start of the input, so next() returns the
                // whole file as one string.
                JSONArray array = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                for (int i = 0; i < array.length(); i++) {
                    JSONObject story = array.getJSONObject(i);
                    // Each object must have id, title and text; a missing key throws
                    // JSONException, which is rethrown below.
                    stories.add(new Story(story.getString("id"), chapters.get(index),
                            story.getString("title"), story.getString("text")));
                }
            } catch (IOException | JSONException e) {
                // The reported number is one-based, so a failure at index 0 reads as chapter 1.
                throw new IllegalStateException("cannot read chapter " + (index + 1), e);
            }
        }
    }

    /**
     * With inTitles false, the stories of the chapter with that title; with inTitles true, the
     * stories whose title holds the query, ignoring case. A blank query finds nothing.
     */
    public ArrayList<Story> findStories(String query, boolean inTitles) {
        ArrayList<Story> found = new ArrayList<>();
        if (query == null || query.trim().isEmpty()) {
            return found;
        }
        // Only the title search uses the trimmed, lower-cased needle. The chapter match compares
        // the query exactly as given, so it must equal the chapter title character for character.
        String needle = query.trim().toLowerCase();
        for (Story story : stories) {
            if (inTitles ? story.getTitle().toLowerCase().contains(needle)
                    : story.getChapter().equals(query)) {
                found.add(story);
            }
        }
        return found;
    }

    /**
     * Title hits, best first: the earlier the query starts in the title, the better.
     */
    public List<StoryItem> searchStories(String query) {
        List<StoryItem> items = new ArrayList<>();
        for (Story story : findStories(query, true)) {
            // Every story here already contains the needle, so indexOf never returns -1. For the
            // query "king", "King Bird" ranks 0 and "The King" ranks 4. A null or blank query
            // never reaches this line, because findStories returns an empty list first.
            double rank = story.getTitle().toLowerCase().indexOf(query.trim().toLowerCase());
            items.add(new StoryItem(story.getId(), story.getChapter(), story.getTitle(), rank));
        }
        Collections.sort(items);
        return items;
    }
}
