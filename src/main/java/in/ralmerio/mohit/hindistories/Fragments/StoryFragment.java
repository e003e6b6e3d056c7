/*
 * Builds one pager page for a story. newInstance stores the chapter index and the story id as
 * fragment arguments. onCreateView turns the index into a chapter title through ChapterRepository,
 * asks the shared StoryRepository for that chapter's stories, and fills the title and text views
 * from the story whose id matches.
 */
package in.ralmerio.mohit.hindistories.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import in.ralmerio.mohit.bhagwadgita.bangla.R;
import in.ralmerio.mohit.hindistories.data.AppInitializer;
import in.ralmerio.mohit.hindistories.data.ChapterRepository;
import in.ralmerio.mohit.hindistories.model.Story;

/**
 * One page of the story pager: the title and text of the story with the given id, found among its
 * chapter's stories.
 */
public class StoryFragment extends Fragment {

    /**
     * The page keeps only an index and an id in its arguments, so it can be rebuilt from them when
     * the pager recreates it.
     */
    public static StoryFragment newInstance(int chapter, String storyId) {
        Bundle arguments = new Bundle();
        arguments.putInt("chapter", chapter);
        arguments.putString("storyId", storyId);
        StoryFragment fragment = new StoryFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_story, container, false);
        // The index becomes the chapter title because findStories with inTitles false matches on
        // the chapter title. AppInitializer.initialize must have run first, or getInstance returns
        // null.
        String chapter = ChapterRepository.loadChapterTitles().get(getArguments().getInt("chapter"));
        for (Story story : AppInitializer.getInstance().findStories(chapter, false)) {
            if (story.getId().equals(getArguments().getString("storyId"))) {
                ((TextView) view.findViewById(R.id.storyTitle)).setText(story.getTitle());
                ((TextView) view.findViewById(R.id.storyText)).setText(story.getText());
            }
        }
        return view;
    }
}
