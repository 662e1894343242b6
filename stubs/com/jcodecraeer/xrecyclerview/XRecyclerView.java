// Stand-in for XRecyclerView (com.jcodecraeer:xrecyclerview): pull-to-refresh row, header views and load-more row around the app's adapter.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class XRecyclerView extends RecyclerView {
    private static final int REFRESH = Integer.MIN_VALUE, FOOTER = REFRESH + 1, HEADER = REFRESH + 2;
    private final List<View> headers = new ArrayList<>();
    /**
     * Refresh and load-more are plain centred text rows held at height 0 until shown, without the
     * library's arrow header and progress-indicator footer.
     */
    private final TextView refreshView = row("下拉刷新"), footerView = row("正在加载...");
    private Wrap wrap;
    private LoadingListener listener;
    private boolean pullRefreshEnabled = true, loadingMoreEnabled = true, refreshing, loadingMore;
    private float lastY = -1;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    public void setLoadingListener(LoadingListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (!enabled) loadMoreComplete();
    }

    public void refreshComplete() {
        refreshing = false;
        refreshView.setText("下拉刷新");
        height(refreshView, 0);
    }

    public void loadMoreComplete() {
        loadingMore = false;
        height(footerView, 0);
    }

    public void addHeaderView(View view) {
        if (view.getLayoutParams() == null) view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        headers.add(view);
        if (wrap != null) wrap.notifyDataSetChanged();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(wrap = new Wrap(adapter));
        fixSpans();
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        fixSpans();
    }

    private TextView row(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        int p = dp(12);
        view.setPadding(0, p, 0, p);
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        return view;
    }

    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    private static void height(View view, int height) {
        view.getLayoutParams().height = height;
        view.requestLayout();
    }

    /** Header, refresh and footer rows take a whole row of a grid. */
    private void fixSpans() {
        if (wrap == null || !(getLayoutManager() instanceof GridLayoutManager)) return;
        final GridLayoutManager grid = (GridLayoutManager) getLayoutManager();
        final GridLayoutManager.SpanSizeLookup old = grid.getSpanSizeLookup();
        if (old instanceof Spans) return;
        grid.setSpanSizeLookup(new Spans() {
            @Override
            public int getSpanSize(int position) {
                int offset = wrap.offset();
                return position < offset || position >= wrap.getItemCount() - 1 ? grid.getSpanCount() : old.getSpanSize(position - offset);
            }
        });
    }

    private abstract static class Spans extends GridLayoutManager.SpanSizeLookup {
    }

    private boolean onTop() {
        return refreshView.getParent() != null && refreshView.getTop() >= 0;
    }

    /**
     * The pull is tracked by hand. The refresh row grows by half the finger's movement, and a
     * release at 50dp or more calls onRefresh and holds the row at 50dp until refreshComplete(). A
     * shorter pull drops the row to 0 at once, with no easing animation like the library's header.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (lastY == -1) lastY = e.getRawY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = e.getRawY() - lastY;
                lastY = e.getRawY();
                int h = refreshView.getLayoutParams().height;
                if (pullRefreshEnabled && !refreshing && onTop() && (dy > 0 || h > 0)) {
                    h = Math.max(0, h + (int) (dy / 2));
                    refreshView.setText(h >= dp(50) ? "释放立即刷新" : "下拉刷新");
                    height(refreshView, h);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (pullRefreshEnabled && !refreshing && onTop() && refreshView.getLayoutParams().height > 0) {
                    if (refreshView.getLayoutParams().height >= dp(50) && listener != null) {
                        refreshing = true;
                        refreshView.setText("正在刷新...");
                        height(refreshView, dp(50));
                        listener.onRefresh();
                    } else {
                        height(refreshView, 0);
                    }
                }
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (dy > 0) checkLoadMore();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) checkLoadMore();
    }

    /** Loads more once the app's last row is visible in a list scrolled away from its top. */
    private void checkLoadMore() {
        if (listener == null || !loadingMoreEnabled || loadingMore || refreshing || wrap == null
                || !(getLayoutManager() instanceof LinearLayoutManager)) return;
        int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        if (last >= wrap.getItemCount() - 2 && canScrollVertically(-1)) {
            loadingMore = true;
            height(footerView, LayoutParams.WRAP_CONTENT);
            listener.onLoadMore();
        }
    }

    /** Rows: refresh row, header views, the app's rows, load-more row. */
    private class Wrap extends Adapter<ViewHolder> {
        final Adapter inner;

        Wrap(Adapter adapter) {
            inner = adapter;
            adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                public void onChanged() {
                    notifyDataSetChanged();
                }

                public void onItemRangeChanged(int start, int count) {
                    notifyItemRangeChanged(start + offset(), count);
                }

                public void onItemRangeChanged(int start, int count, Object payload) {
                    notifyItemRangeChanged(start + offset(), count, payload);
                }

                public void onItemRangeInserted(int start, int count) {
                    notifyItemRangeInserted(start + offset(), count);
                }

                public void onItemRangeRemoved(int start, int count) {
                    notifyItemRangeRemoved(start + offset(), count);
                }

                public void onItemRangeMoved(int from, int to, int count) {
                    notifyItemMoved(from + offset(), to + offset());
                }
            });
        }

        int offset() {
            return 1 + headers.size();
        }

        boolean own(int type) {
            return type >= REFRESH && type < HEADER + headers.size();
        }

        @Override
        public int getItemCount() {
            return offset() + inner.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) return REFRESH;
            if (position < offset()) return HEADER + position - 1;
            if (position == getItemCount() - 1) return FOOTER;
            return inner.getItemViewType(position - offset());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
            if (!own(type)) return inner.onCreateViewHolder(parent, type);
            return new ViewHolder(type == REFRESH ? refreshView : type == FOOTER ? footerView : headers.get(type - HEADER)) {
            };
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            if (!own(holder.getItemViewType())) inner.onBindViewHolder(holder, position - offset(), payloads);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (!own(holder.getItemViewType())) inner.onBindViewHolder(holder, position - offset());
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onViewRecycled(ViewHolder holder) {
            if (!own(holder.getItemViewType())) inner.onViewRecycled(holder);
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            inner.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            inner.onDetachedFromRecyclerView(recyclerView);
        }
    }
}
