/*
 * Shows feedback topics as a single-choice list, with the selected title drawn in one color and
 * the rest in another. A tap clears isSelect on every item and marks the tapped one. The list is
 * then refreshed and the title is reported to the FeedbackListItemClick given to the constructor.
 */
package com.lc.lyg.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lc.lyg.R;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.util.UtilAsyHandler;

import java.io.Serializable;

public class FeedbackListAdapter extends AppRecyclerAdapter {

    public FeedbackListItemClick feedbackListItemClick;

    public FeedbackListAdapter(Context context, FeedbackListItemClick feedbackListItemClick) {
        super(context);
        this.feedbackListItemClick = feedbackListItemClick;
        addItemHolder(FeedbackBeanItem.class, FeedbackBeanView.class);
    }

    public static class FeedbackBeanItem extends Item implements Serializable {
        public String title;
        /**
         * Selection lives on the items, so it survives rebinding; after any tap exactly one item
         * is true.
         */
        public boolean isSelect;
    }

    /**
     * The listener gets only the tapped title, not its position or item.
     */
    public interface FeedbackListItemClick {
        void onItemClick(String title);
    }


    public static class FeedbackBeanView extends ViewHolder<FeedbackBeanItem> {

        @BoundView(R.id.item_feedback_title)
        private ViewGroup title;

        public FeedbackBeanView(AppRecyclerAdapter adapter, Context context, View view) {
            super(adapter, context, view);
        }

        @Override
        public int resourceId() {
            return R.layout.item_feedback_list;
        }

        @Override
        public void load(final int position, final FeedbackBeanItem promotionItem) {
            ((TextView) title.getChildAt(0)).setText(promotionItem.title);
            ((TextView) title.getChildAt(0)).setTextColor(promotionItem.isSelect ? context.getResources().getColor(R.color.e7) : context.getResources().getColor(R.color.s99));

            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The flags are updated in doHandler, and only then does doComplete refresh
                    // the list and call the listener. So the redraw always sees the new selection.
                    new UtilAsyHandler() {
                        @Override
                        protected Object doHandler() {

                            // Every item is cleared rather than just the old selection, so earlier
                            // state never matters.
                            for (int i = 0; i < adapter.getList().size(); i++) {
                                ((FeedbackBeanItem) adapter.getList().get(i)).isSelect = false;
                            }
                            promotionItem.isSelect = true;
                            return null;
                        }

                        @Override
                        protected void doComplete(Object o) {
                            adapter.notifyDataSetChanged();

                            // A null listener only skips the report; the selection still changes
                            // and the list is still refreshed.
                            if (((FeedbackListAdapter) adapter).feedbackListItemClick != null)
                                ((FeedbackListAdapter) adapter).feedbackListItemClick.onItemClick(promotionItem.title);

                        }
                    };
                }
            });
        }
    }
}
