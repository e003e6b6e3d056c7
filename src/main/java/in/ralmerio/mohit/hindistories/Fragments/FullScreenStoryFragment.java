/*
 * Shows a chapter's stories in a swipeable ViewPager with a tab strip, and lets the user switch an
 * immersive full-screen mode on and off with a floating button. onCreate reads the story ids from
 * the arguments. onViewCreated builds the pager adapter from the "stories", "chapter" and id
 * arguments, jumps to "position", links the tabs, then calls exitFullScreen to set the starting
 * normal state. enterFullScreen and exitFullScreen each swap the button's icon and rebind its
 * listener to the other method, so taps alternate; the fullScreen flag tracks which mode is
 * active.
 */
package in.ralmerio.mohit.hindistories.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import in.ralmerio.mohit.bhagwadgita.bangla.R;

import in.ralmerio.mohit.hindistories.activities.MainActivity;
import in.ralmerio.mohit.hindistories.adapter.StoryPagerAdapter;
import in.ralmerio.mohit.hindistories.data.AppInitializer;
import in.ralmerio.mohit.hindistories.data.ChapterRepository;
import in.ralmerio.mohit.hindistories.tablayout.RecyclerTabLayout;
import in.ralmerio.mohit.hindistories.util.AnalyticsTracker;
import in.ralmerio.mohit.hindistories.util.UiUtils;

import java.util.ArrayList;

public class FullScreenStoryFragment extends Fragment {

    private ViewPager viewPager;
    private RecyclerTabLayout tabLayout;
    private MainActivity activity;
    /**
     * Set to true only by enterFullScreen and back to false by exitFullScreen; onDetach reads it
     * to decide whether the host's bars must be restored.
     */
    private boolean fullScreen = false;
    private FloatingActionButton fullScreenButton;
    private ArrayList<String> storyIds;

    private void enterFullScreen() {
        fullScreenButton.setImageResource(R.drawable.ic_fullscreen_exit);
        hideSystemUi();

        activity.getSupportActionBar().hide();
        tabLayout.setVisibility(View.GONE);

        // Rebinding the listener here is what makes the same button toggle: while in full screen,
        // the next tap exits.
        fullScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitFullScreen();
                AnalyticsTracker.logItemSelected("Collapse Full Screen");
            }
        });
        fullScreen = true;

    }

    private void hideSystemUi() {
        // IMMERSIVE with FULLSCREEN hides the status bar until the user swipes it back, while the
        // two LAYOUT flags keep the content laid out at full-window size so it does not jump when
        // the bar reappears.
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
        );
    }

    private void showSystemUi() {
        // SYSTEM_UI_FLAG_VISIBLE is zero, so this clears every flag set in hideSystemUi in one
        // call.
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_VISIBLE);
    }

    private void exitFullScreen() {

        // The null checks let this run safely at any point, since the view fields are assigned
        // only in onViewCreated and activity only in onCreate.
        if(fullScreenButton!=null) {
            fullScreenButton.setImageResource(R.drawable.ic_fullscreen);
            fullScreenButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    enterFullScreen();
                    AnalyticsTracker.logItemSelected("Expand Full Screen");
                }
            });
        }

        if (activity != null) {
            showSystemUi();
            activity.getSupportActionBar().show();
        }

        if(tabLayout!=null) {
            tabLayout.setVisibility(View.VISIBLE);
        }
        fullScreen = false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        float actionBarTypedValueInDp = 48;
        UiUtils.dpToPx(context, actionBarTypedValueInDp);
    }

    public static FullScreenStoryFragment newInstance(Bundle arguments) {
        FullScreenStoryFragment fragment = new FullScreenStoryFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (MainActivity) getActivity();
        // The arguments must be non-null, so the fragment should be created through newInstance
        // with a bundle holding "storyIds", "stories", "chapter" and "position".
        storyIds = getArguments().getStringArrayList("storyIds");
        AppInitializer.initialize();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState) {
        activity.setCurrentFragment(this);
        activity.setChapterTitle(1);
        return inflater.inflate(R.layout.fragment_story_view_pager, container, false);
    }

    @Override
    public void onDetach() {
        // The activity outlives this fragment, so without this its action bar and status bar would
        // stay hidden after leaving in full-screen mode.
        if (fullScreen) exitFullScreen();
        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewPager = view.findViewById(R.id.storyViewPager);
        StoryPagerAdapter storyPagerAdapter = new StoryPagerAdapter(getChildFragmentManager(), getArguments().getStringArrayList("stories"), getArguments().getInt("chapter"),
                storyIds);
        viewPager.setAdapter(storyPagerAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Runs on every scroll callback, re-showing the title and setting it to the
                // chapter title at the index given by the "chapter" argument.
                activity.getSupportActionBar().setDisplayShowTitleEnabled(true);
                activity.setToolbarTitle(ChapterRepository.loadChapterTitles().get(getArguments().getInt("chapter")));
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Called after setAdapter so the requested page index exists.
        viewPager.setCurrentItem(getArguments().getInt("position"));

        tabLayout = view.findViewById(R.id.sliding_tabs);
        tabLayout.setUpWithViewPager(viewPager);
        fullScreenButton = view.findViewById(R.id.fullScreenControlFAB);

        // Puts the button into its expand state with the bars and tabs visible, so the first tap
        // enters full screen.
        exitFullScreen();

    }
}
