/*
 * A ViewGroup that holds one chip per item. Chips are placed left to right and wrap to a new line
 * when the next one would pass the right padding. setItem builds the chips from getView and styles
 * each with onOn or onOff according to its isSelect flag. A tap rewrites isSelect on every item so
 * that only the tapped one is true, restyles all chips, and then calls the listener. Measuring and
 * layout share place(): one pass computes the total height and the other positions the children.
 */
package com.fenrilio.helper.view.line;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** Chips wrapped onto as many lines as needed, one of them selected (radio). */
public abstract class RadioLineView<T extends LineEntity> extends ViewGroup {

    /**
     * Kept so a click can update every item's isSelect, not only the tapped one.
     */
    private List<T> list;
    private OnItemClickListener<T> onItemClickListener;

    public RadioLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected abstract View getView(T item);

    protected abstract void onOn(View view);

    protected abstract void onOff(View view);

    /** Builds one chip per item, styled by each item's isSelect. */
    public void setItem(List<T> items) {
        list = items;
        // Old chips are cleared so that child i always corresponds to list item i. The click
        // handler depends on this.
        removeAllViews();
        for (final T item : items) {
            View view = getView(item);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < list.size(); i++) {
                        // The items are compared by identity (==). If the same object appears
                        // twice in the list, both copies become selected.
                        list.get(i).isSelect = list.get(i) == item;
                        if (list.get(i).isSelect) {
                            // getChildAt(i) lines up with list.get(i) because setItem adds exactly
                            // one view per item, in list order.
                            onOn(getChildAt(i));
                        } else {
                            onOff(getChildAt(i));
                        }
                    }
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, item);
                    }
                }
            });
            // The initial styling follows each item's existing flag, so a preselected item shows
            // as on.
            if (item.isSelect) {
                onOn(view);
            } else {
                onOff(view);
            }
            addView(view);
        }
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The children must be measured first, because place() reads their measured sizes.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The width always takes the full spec size. The height is the wrapped content height,
        // bounded by the height spec.
        setMeasuredDimension(width, resolveSize(place(width, false), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // This is the same pass as in measuring, but with layout true, so the children are
        // actually placed within the given width.
        place(r - l, true);
    }

    /** Places the chips left to right, wrapping at width; returns the height used. */
    private int place(int width, boolean layout) {
        // Starts at the top-left inside the padding. lineHeight tracks the tallest chip, including
        // margins, on the current line.
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            MarginLayoutParams p = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + p.leftMargin + p.rightMargin;
            int h = child.getMeasuredHeight() + p.topMargin + p.bottomMargin;
            // Wraps when the chip would pass the right padding. The x > left-padding check means a
            // chip wider than the line still goes alone on its own line instead of leaving an
            // empty line. Example: width 300, no padding, chips 120 wide: the third chip starts at
            // x=240, 240+120 > 300, so it moves to x=0 and y=lineHeight.
            if (x + w > width - getPaddingRight() && x > getPaddingLeft()) {
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            if (layout) {
                child.layout(x + p.leftMargin, y + p.topMargin, x + p.leftMargin + child.getMeasuredWidth(), y + p.topMargin + child.getMeasuredHeight());
            }
            x += w;
            // The next line starts below the tallest chip of this line.
            lineHeight = Math.max(lineHeight, h);
        }
        // The total height is the last line's bottom plus the bottom padding. With no children
        // this is just the vertical padding.
        return y + lineHeight + getPaddingBottom();
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Makes sure every child carries MarginLayoutParams, so the cast in place() always
        // succeeds.
        return p instanceof MarginLayoutParams;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children added without parameters wrap their content and have zero margins.
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /** Called after the tapped item became the selected one; the returned value is not used. */
    public interface OnItemClickListener<T> {
        T onItemClick(View view, T item);
    }
}
