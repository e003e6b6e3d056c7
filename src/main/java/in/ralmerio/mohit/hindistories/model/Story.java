/*
 * Holds one story: its id, the title of its chapter, its title and its text. All four are set once
 * in the constructor and read through getters.
 */
package in.ralmerio.mohit.hindistories.model;

/**
 * One story of a chapter, as its chapter file holds it.
 */
public class Story {

    private String id;
    /**
     * This is the chapter title, not its index; findStories compares it with equals.
     */
    private String chapter;
    private String title;
    private String text;

    public Story(String id, String chapter, String title, String text) {
        this.id = id;
        this.chapter = chapter;
        this.title = title;
        this.text = text;
    }

    public String getId() {
        return id;
    }

    public String getChapter() {
        return chapter;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }
}
