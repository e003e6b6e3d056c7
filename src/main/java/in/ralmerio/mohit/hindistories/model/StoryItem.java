/*
 * Story search result carrying a chapter, a title and a rank; items order by ascending rank.
 */
package in.ralmerio.mohit.hindistories.model;

public class StoryItem implements Comparable<StoryItem> {

    private String chapter;
    private String title;
    private Double rank;

    public StoryItem(String id, String chapter, String title, Double rank) {
        this.chapter = chapter;
        this.title = title;
        this.rank = rank;
    }

    @Override
    public int compareTo(StoryItem another) {
        // Double.compareTo orders by value; a null rank on either side throws
        // NullPointerException.
        return this.rank.compareTo(another.rank);
    }

    public String getChapter() {
        return chapter;
    }

    public String getTitle() {
        return title;
    }
}
