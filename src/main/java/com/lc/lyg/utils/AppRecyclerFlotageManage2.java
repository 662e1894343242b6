/*
 * Floats a header view over a RecyclerView: handler() records for each position the nearest bound
 * item at or above it, and onScrolled places that item's view, slides it up as the next header
 * arrives, and calls onViewChange when the first visible row changes. Call init and then handler()
 * before scrolling, since onScrolled relies on both.
 */
package com.lc.lyg.utils;

import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenrilio.helper.adapter.AppRecyclerAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AppRecyclerFlotageManage2 extends RecyclerView.OnScrollListener {
    private AppRecyclerAdapter appRecyclerAdapter;
    private Map<Class<? extends AppRecyclerAdapter.Item>, View> clss = new HashMap<>();
    private Map<Integer, Object> items = new HashMap<>();
    private View currentTitle;
    private LinearLayoutManager linearLayoutManager;
    private int flotagePosition, skipPosition, height;

    /**
     * Any failure, such as a non-linear layout manager, is swallowed and leaves the fields unset.
     */
    public AppRecyclerFlotageManage2 init(RecyclerView recyclerView, AppRecyclerAdapter appRecyclerAdapter) {
        try {
            this.appRecyclerAdapter = appRecyclerAdapter;
            linearLayoutManager = (LinearLayoutManager) appRecyclerAdapter.layoutManager;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                recyclerView.addOnScrollListener(this);
            else
                recyclerView.setOnScrollListener(this);
        } catch (Exception e) {
        }
        return this;
    }

    public AppRecyclerFlotageManage2 skipPosition(int pos) {
        skipPosition = pos;
        return this;
    }

    public AppRecyclerFlotageManage2 boundViewItem(Class<? extends AppRecyclerAdapter.Item> cls, View v) {
        clss.put(cls, v);
        v.setY(1000);
        return this;
    }

    public void handler() {
        items.clear();
        List s = appRecyclerAdapter.getList();
        Object id = null;
        // E.g. [H1, a, H2, b] with H1 and H2 bound maps 0-1 to H1 and 2-3 to H2; rows before the
        // first bound item map to null.
        for (int i = 0; i < s.size(); i++) {
            Object item = s.get(i);
            if (clss.containsKey(item.getClass()))
                id = item;
            items.put(i, id);
        }
        try {
            // A missing header at position 0 or an empty list throws here; the exception is
            // swallowed and onViewChange is not called.
            id = items.get(0);
            onViewChange((AppRecyclerAdapter.Item) id, clss.get(id.getClass()));
        } catch (Exception e) {
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        try {
            height = currentTitle.getHeight();
        } catch (Exception e) {

        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int p = linearLayoutManager.findFirstVisibleItemPosition();
        int j = p + 1;

        List list = appRecyclerAdapter.getList();
        Object nextItem = j < list.size() ? list.get(j) : null;

        Object currentItem = items.get(p);
        View nextView = linearLayoutManager.findViewByPosition(j);
        try {
            // A row without a header throws here, keeping the previous title, or returning if none
            // was ever set.
            currentTitle = clss.get(currentItem.getClass());
            height = currentTitle.getMeasuredHeight();
        } catch (Exception e) {
            if (currentTitle == null)
                return;
        }

        // Before skipPosition the header is placed at Y equal to its height.
        if (p < skipPosition)
            moveTop(height);
        else {
            if (nextItem != null && clss.containsKey(nextItem.getClass()) && nextView != null) {
                // E.g. height 60 and next header top 20 set Y to -40; top 90 keeps it at 0.
                if (nextView.getTop() <= height)
                    moveTop(-(height - nextView.getTop()));
                else
                    moveTop(0);
            } else
                moveTop(0);
            // Starting from 0, any change of the first visible row triggers onViewChange.
            if (flotagePosition != p)
                try {
                    flotagePosition = p;
                    onViewChange((AppRecyclerAdapter.Item) currentItem, currentTitle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }

    }

    private void moveTop(int y) {
        try {
            currentTitle.setY(y);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected abstract void onViewChange(AppRecyclerAdapter.Item item, View v);
}
