/*
 * A horizontal row of star ImageViews, with max() stars in total. The first call to setSelect,
 * either from the app or from attaching to the window, creates any missing stars. Each star goes
 * through getView and gets a click listener when isClick() is true. Every call then repaints the
 * stars: each star at or before the selected index gets selectYes(), and each one after it gets
 * selectNo(). Tapping a star selects it and then notifies the listener.
 */
package com.fenrilio.helper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Horizontal star bar. The stars are built on first use (after the layout was scaled), so the
 * sizes that getView sets are not scaled twice.
 */
public abstract class AppStart extends LinearLayout {

    /**
     * This is the last index passed to setSelect, kept so onAttachedToWindow can repaint it. The
     * value -1 means no star is lit.
     */
    private int select = -1;
    private OnItemSelectListener onItemSelectListener;

    public AppStart(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    protected abstract boolean isClick();

    protected abstract int max();

    protected abstract int selectYes();

    protected abstract int selectNo();

    /** Sizes one star; returns the view to add. */
    protected View getView(View star) {
        return star;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Builds the stars and shows the stored selection once the view is attached.
        setSelect(select);
    }

    /** Lights stars 0..index (0-based); -1 lights none. */
    public void setSelect(int index) {
        select = index;
        // The loop starts at the current child count, so it only adds the stars that are missing.
        // Repeated calls never create duplicates beyond max().
        for (int i = getChildCount(); i < max(); i++) {
            // The final copy is needed so each listener captures its own star's index and not the
            // loop variable.
            final int position = i;
            ImageView star = new ImageView(getContext());
            if (isClick()) {
                star.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setSelect(position);
                        if (onItemSelectListener != null) {
                            onItemSelectListener.onItemSelect(position);
                        }
                    }
                });
            }
            addView(getView(star));
        }
        // Example: with index 2 and max() 5, stars 0, 1 and 2 get selectYes() and stars 3 and 4
        // get selectNo().
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageResource(i <= index ? selectYes() : selectNo());
        }
    }

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    public interface OnItemSelectListener {
        void onItemSelect(int position);
    }
}
