/*
 * Shows sale sections, each a title above a horizontal row of goods. Each section holder owns a
 * nested adapter and layout manager created once in its constructor. load swaps in the section's
 * goods and restores that section's scroll place. The place is kept on the item rather than the
 * holder, so a holder reused for another section starts where that section was left. Tapping the
 * section opens a screen with the whole item.
 */
package com.lc.lyg.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lc.lyg.R;
import com.lc.lyg.activity.HotSaleClassilyActivity;
import com.lc.lyg.activity.HotSaleGoodAdapter;
import com.lc.lyg.recycler.item.GoodItem;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HotSaleAdapter extends AppRecyclerAdapter {
    public HotSaleAdapter(Context context) {
        super(context);
        addItemHolder(HotSaleItem.class, HotSaleView.class);
    }

    public static class HotSaleItem extends Item implements Serializable {
        public String id;
        public String title;
        public List<GoodItem> list = new ArrayList<>();

        /**
         * Adapter position of the first laid-out child in the nested row, saved on every scroll.
         */
        public int lastPosition;
        /**
         * Left edge in pixels of that child, often negative when it is partly scrolled off.
         */
        public int lastOffset;

    }

    public static class HotSaleView extends ViewHolder<HotSaleItem> {
        @BoundView(R.id.hot_sale_title)
        private TextView title;
        @BoundView(R.id.hot_sale_recycler_view)
        private RecyclerView recyclerView;
        private HotSaleGoodAdapter hotSaleGoodAdapter;

        private LinearLayoutManager linearLayoutManager;

        public HotSaleView(AppRecyclerAdapter adapter, Context context, View parentView) {
            super(adapter, context, parentView);


            // Done once per holder; load only changes the list, so the nested adapter and manager
            // live as long as the holder.
            try {
                recyclerView.setAdapter(hotSaleGoodAdapter = new HotSaleGoodAdapter(context));
                recyclerView.setLayoutManager(linearLayoutManager = (LinearLayoutManager) hotSaleGoodAdapter.horizontalLayoutManager(context));
            } catch (Exception ignore) {
            }
        }

        @Override
        public int resourceId() {
            return R.layout.item_hot_sale;
        }


        /**
         * Reads the first attached child of the nested row. If it is at position 3 with its left
         * edge at -40, then lastPosition becomes 3 and lastOffset becomes -40. With no child
         * attached the lookup throws, and the old values stay.
         */
        public synchronized void synchronizationData(HotSaleItem item) {
            try {
                View view = linearLayoutManager.getChildAt(0);
                item.lastPosition = linearLayoutManager.getPosition(view);
                item.lastOffset = view.getLeft();
            } catch (Exception ignored) {
            }
        }

        @Override
        public void load(int index, final HotSaleItem item) {
            title.setText(item.title);

            // The raw List cast lets the GoodItem list be given to the nested adapter's setList.
            hotSaleGoodAdapter.setList((List) item.list);

            // From API 23 the View scroll-change listener is used; older devices use
            // RecyclerView's scroll listener. Both setters replace the previous listener, so a
            // reused holder saves into the item it is bound to now.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                recyclerView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        synchronizationData(item);
                    }
                });
            } else {
                recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        synchronizationData(item);
                    }
                });
            }

            // Must run after setList, so that the saved position points into the current list. A
            // new item at 0 and 0 starts at the first good.
            linearLayoutManager.scrollToPositionWithOffset(item.lastPosition, item.lastOffset);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The whole item, goods list included, goes as the "HotSaleItem" extra, which
                    // relies on it being Serializable.
                    context.startActivity(new Intent(context, HotSaleClassilyActivity.class).putExtra("HotSaleItem", item));
                }
            });

        }
    }
}
