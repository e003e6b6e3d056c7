/*
 * Feeds the story pager. It reports one page per entry in stories, uses that entry as the page
 * title, and builds each page as a StoryFragment from the chapter index and the id at the same
 * position.
 */
package in.ralmerio.mohit.hindistories.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import in.ralmerio.mohit.hindistories.Fragments.StoryFragment;

import java.util.ArrayList;

/**
 * One page per story of a chapter; stories and storyIds are index-aligned.
 */
public class StoryPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<String> stories;
    private int chapter;
    private ArrayList<String> storyIds;

    public StoryPagerAdapter(FragmentManager fragmentManager, ArrayList<String> stories, int chapter,
                             ArrayList<String> storyIds) {
        super(fragmentManager);
        this.stories = stories;
        this.chapter = chapter;
        this.storyIds = storyIds;
    }

    @Override
    public Fragment getItem(int position) {
        // A state pager adapter destroys pages that scroll far off and rebuilds them from here, so
        // each page carries only its chapter and id.
        return StoryFragment.newInstance(chapter, storyIds.get(position));
    }

    @Override
    public int getCount() {
        // The count comes from stories, so storyIds must have at least as many entries.
        return stories.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return stories.get(position);
    }
}
