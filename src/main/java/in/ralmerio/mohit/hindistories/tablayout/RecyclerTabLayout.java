/*
 * Draws a ViewPager's page titles as a horizontal RecyclerView strip and keeps the strip in step
 * with the pager. setUpWithViewPager stores the pager, records its current page, installs the tab
 * adapter and listens for page changes. Each change updates selectedPosition, rebinds every tab so
 * only the new one is bold and selected, and scrolls the strip to it. Tab clicks go the other way
 * by setting the pager's current item, which fires the same listener. The pager must already have
 * its adapter, because the tab count and titles are read from it.
 */
package in.ralmerio.mohit.hindistories.tablayout;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import in.ralmerio.mohit.hindistories.util.UiUtils;

/**
 * A horizontal row of a ViewPager's page titles. Tapping a tab selects its page; a page change
 * marks its tab and scrolls to it.
 */
public class RecyclerTabLayout extends RecyclerView {

    private ViewPager viewPager;
    /**
     * Index of the page whose tab is drawn bold and selected; onBindViewHolder compares each
     * position with it.
     */
    private int selectedPosition;

    public RecyclerTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, HORIZONTAL, false));
    }

    public void setUpWithViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        selectedPosition = viewPager.getCurrentItem();
        setAdapter(new TabAdapter());
        // The first scroll jumps without animation, unlike the smooth scroll on later page
        // changes.
        scrollToPosition(selectedPosition);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectedPosition = position;
                // Every tab is rebound, since both the old and the new selected tab must be
                // redrawn.
                getAdapter().notifyDataSetChanged();
                smoothScrollToPosition(position);
            }
        });
    }

    private class TabAdapter extends Adapter<ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView tab = new TextView(parent.getContext());
            // Converts 12 dp to pixels for the screen's density; at density 3.0 this is 36 px.
            int padding = (int) UiUtils.dpToPx(parent.getContext(), 12);
            tab.setPadding(padding, padding, padding, padding);
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the
            // TextView.
            return new ViewHolder(tab) {
            };
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            TextView tab = (TextView) holder.itemView;
            tab.setText(viewPager.getAdapter().getPageTitle(position));
            tab.setSelected(position == selectedPosition);
            tab.setTypeface(null, position == selectedPosition ? Typeface.BOLD : Typeface.NORMAL);
            // The listener is set again on every bind and reads getAdapterPosition at click time,
            // so a recycled view selects the page it currently shows.
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewPager.setCurrentItem(holder.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            return viewPager.getAdapter().getCount();
        }
    }
}
