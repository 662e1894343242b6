/*
 * Shows commission detail entries as rows of title, time and content, with a divider between rows
 * that is hidden after the last one.
 */
package com.lc.lyg.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lc.lyg.R;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;

import java.io.Serializable;

public class CommisionDetailAdapter extends AppRecyclerAdapter {

    public CommisionDetailAdapter(Context context) {
        super(context);
        addItemHolder(CommisionDetailItem.class, CommisionDetailView.class);
    }

    /**
     * All three fields are strings shown as they are, with no parsing.
     */
    public static class CommisionDetailItem extends Item implements Serializable{
        public String title;
        public String create_time;
        public String content;
    }

    public static class CommisionDetailView extends ViewHolder<CommisionDetailItem> {
        @BoundView(R.id.item_commsition_detail_title)
        private TextView title;
        @BoundView(R.id.item_commsition_detail_time)
        private TextView time;
        @BoundView(R.id.item_commsition_detail_content)
        private TextView content;
        @BoundView(R.id.item_commsition_detail_view)
        private View divider;

        public CommisionDetailView(AppRecyclerAdapter adapter, Context context, View view) {
            super(adapter, context, view);
        }

        @Override
        public int resourceId() {
            return R.layout.item_commission_detail;
        }

        @Override
        public void load(int position, CommisionDetailItem promotionItem) {
            // Concatenating with "" makes a null field show as the text "null" instead of
            // throwing.
            title.setText("" + promotionItem.title);
            time.setText("" + promotionItem.create_time);
            // content gets a plus sign in front, so "5.00" shows as "+5.00".
            content.setText("+" + promotionItem.content);
            // Only the final position hides the divider: with 3 rows, positions 0 and 1 show it
            // and position 2 hides it.
            divider.setVisibility(position == adapter.getList().size() - 1 ? View.GONE : View.VISIBLE);
        }
    }
}
