package com.fenrilio.helper.pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Carousel with a row of dots at the bottom, drawn with indicatorOn()/indicatorOff(). The default
 * 0 images mean no dots. The row is built on the first setItemList, after the layout was scaled.
 */
public abstract class CarouselChild<T> extends Carousel<T> {

    private LinearLayout dots;

    public CarouselChild(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Customises the dot row; returns the view to add. */
    protected View indicatorLayout(LinearLayout indicatorLayout) {
        return indicatorLayout;
    }

    /** Customises one dot (it has LinearLayout params); returns the view to add. */
    protected View indicator(View indicator) {
        return indicator;
    }

    protected int indicatorOff() {
        return 0;
    }

    protected int indicatorOn() {
        return 0;
    }

    @Override
    void onItems(int count) {
        if (indicatorOn() == 0) {
            return;
        }
        if (dots == null) {
            dots = new LinearLayout(getContext());
            addView(indicatorLayout(dots), new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        dots.removeAllViews();
        for (int i = 0; count > 1 && i < count; i++) {
            View dot = new View(getContext());
            dot.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            dots.addView(indicator(dot));
        }
    }

    @Override
    void onSelect(int position) {
        for (int i = 0; dots != null && i < dots.getChildCount(); i++) {
            dots.getChildAt(i).setBackgroundResource(i == position ? indicatorOn() : indicatorOff());
        }
    }
}
