/*
 * Abstract banner view that wraps a ViewPager filled from a list, with each page built by the
 * subclass's getView. setItemList swaps the list, rebuilds every page, then calls the onItems and
 * onSelect hooks. Each page change calls onSelect and restarts auto-play. Auto-play is one posted
 * Runnable that is removed before every re-post, so at most one tick is pending, and it is
 * cancelled on detach.
 */
package com.fenrilio.helper.pager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/** Banner pager: one page per item, a tap reports the item, optional auto-play every 3 s. */
public abstract class Carousel<T> extends FrameLayout {

    private final ViewPager viewPager;
    private List<T> list = new ArrayList<>();
    private OnCarouselItemListener<T> onCarouselItemListener;
    private final Runnable play = new Runnable() {
        @Override
        public void run() {
            // Wraps to the first page after the last: with 3 items, page 2 moves to (2 + 1) % 3 =
            // 0. play() posts this only when the list has more than one item.
            viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % list.size());
        }
    };

    public Carousel(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes the pager drop and rebuild every page on
                // notifyDataSetChanged, so a new list shows no old views.
                return POSITION_NONE;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                final T item = list.get(position);
                View view = getView(item);
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no listener set the call throws NullPointerException, which the
                        // catch absorbs, so taps do nothing; exceptions from the listener are
                        // discarded too.
                        try {
                            onCarouselItemListener.onCarouselItemClick(item);
                        } catch (Exception e) {
                        }
                    }
                });
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onSelect(position);
                // Any page change, by swipe or by auto-play, restarts the 3-second countdown.
                play();
            }
        });
    }

    protected abstract View getView(T item);

    protected boolean isPlay() {
        return false;
    }

    /**
     * The list is kept by reference, so the pager only picks up changes to it on the next
     * setItemList.
     */
    public void setItemList(List<T> items) {
        list = items;
        viewPager.getAdapter().notifyDataSetChanged();
        onItems(list.size());
        // onItems runs first so the dots exist before onSelect marks the current one.
        onSelect(viewPager.getCurrentItem());
        play();
    }

    public void setCurrentItem(int index) {
        viewPager.setCurrentItem(index, false);
    }

    public void setOnCarouselItemListener(OnCarouselItemListener<T> onCarouselItemListener) {
        this.onCarouselItemListener = onCarouselItemListener;
    }

    /** Hooks of CarouselChild's indicator. */
    void onItems(int count) {
    }

    void onSelect(int position) {
    }

    /**
     * Removing first keeps at most one tick pending; with auto-play off or fewer than two items
     * nothing is posted, which also stops a running cycle.
     */
    private void play() {
        removeCallbacks(play);
        if (isPlay() && list.size() > 1) {
            postDelayed(play, 3000);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        play();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelled before detaching so no tick runs while the view is off screen;
        // onAttachedToWindow starts it again.
        removeCallbacks(play);
        super.onDetachedFromWindow();
    }

    /**
     * The click handler discards any exception this throws.
     */
    public interface OnCarouselItemListener<T> {
        void onCarouselItemClick(T item) throws Exception;
    }
}
