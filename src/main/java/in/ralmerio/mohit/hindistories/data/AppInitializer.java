/*
 * Builds the one StoryRepository lazily and hands it out. Both methods are synchronized, so two
 * threads can't build it twice or see it half set.
 */
package in.ralmerio.mohit.hindistories.data;

/**
 * Holds the one StoryRepository. AppContextHolder must hold a context before initialize.
 */
public class AppInitializer {

    private static StoryRepository repository;

    /**
     * Reads the stories on the first call; later calls change nothing.
     */
    public static synchronized void initialize() {
        if (repository == null) {
            repository = new StoryRepository();
        }
    }

    /**
     * Returns null until initialize has run.
     */
    public static synchronized StoryRepository getInstance() {
        return repository;
    }
}
