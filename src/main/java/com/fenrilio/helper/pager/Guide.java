/*
 * ViewPager whose pages are inflated once from layout ids and kept in a list, so the adapter hands
 * out the same view instances each time. A tap on the last page or a drag released at its edge
 * calls end(). The ended flag lets the listener run a single time, and only once a listener is
 * set.
 */
package com.fenrilio.helper.pager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Onboarding pager, one page per layout. The guide ends (once) on a tap on the last page or on a
 * swipe past it.
 */
public class Guide extends ViewPager {

    private final List<View> views = new ArrayList<>();
    private OnEndListener onEndListener;
    private boolean dragging, ended;

    public Guide(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // a drag that ends without settling on the last page pushed past its end
                if (state == SCROLL_STATE_IDLE && dragging && getCurrentItem() == views.size() - 1) {
                    end();
                }
                // Set after the test so the test sees the previous state: a drag that moves to
                // another page passes through SETTLING, clearing the flag, so only a drag that
                // stops without moving, as at the last page's edge, reaches IDLE with it set.
                dragging = state == SCROLL_STATE_DRAGGING;
            }
        });
    }

    /**
     * Each call appends pages and installs a new adapter; at least one page must exist in total,
     * since the last one gets the tap listener.
     */
    public void addLayoutId(int... layoutIds) {
        for (int layoutId : layoutIds) {
            views.add(LayoutInflater.from(getContext()).inflate(layoutId, this, false));
        }
        views.get(views.size() - 1).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                end();
            }
        });
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The same view instance is returned each time, so a page must have been removed
                // in destroyItem before it is added again.
                container.addView(views.get(position));
                return views.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    public void setOnEndListener(OnEndListener onEndListener) {
        this.onEndListener = onEndListener;
    }

    private void end() {
        // With no listener nothing is marked, so a later end() after setOnEndListener can still
        // fire.
        if (!ended && onEndListener != null) {
            ended = true;
            onEndListener.onEnd();
        }
    }

    public interface OnEndListener {
        void onEnd();
    }
}
