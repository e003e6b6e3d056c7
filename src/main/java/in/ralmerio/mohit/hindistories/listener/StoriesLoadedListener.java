/*
 * Callback that receives display strings for found stories, plus the query behind them.
 */
package in.ralmerio.mohit.hindistories.listener;

import java.util.List;

public interface StoriesLoadedListener {

    void onStoriesLoaded(List<String> stories, String query);
}
