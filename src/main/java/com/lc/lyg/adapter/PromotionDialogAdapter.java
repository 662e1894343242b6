/*
 * Shows promotions in a list, each row with an image, a title and a buy button. Buy opens
 * GoodDetailsActivity for the item's id and picture, then finishes the host activity. As a result,
 * the list closes as the details screen opens.
 */
package com.lc.lyg.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.lyg.R;
import com.lc.lyg.activity.GoodDetailsActivity;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.glide.GlideLoader;

import java.io.Serializable;

public class PromotionDialogAdapter extends AppRecyclerAdapter {

    public PromotionDialogAdapter(Context context) {
        super(context);

        addItemHolder(PromotionDialogItem.class, PromotionView.class);
    }

    /**
     * Serializable so the item can travel in an Intent. Its id and picUrl are what the buy button
     * passes on.
     */
    public static class PromotionDialogItem extends AppRecyclerAdapter.Item implements Serializable {

        public String id;
        public String picUrl;
        public String title;
    }

    public static class PromotionView extends AppRecyclerAdapter.ViewHolder<PromotionDialogItem> {

        @BoundView(R.id.promotion_dialog_image)
        private ImageView image;
        @BoundView(R.id.promotion_dialog_title)
        private TextView title;
        @BoundView(R.id.promotion_dialog_buy)
        private View buy;

        public PromotionView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public void load(int position, PromotionDialogItem item) {
            // The image and title are reset on every bind, so a recycled row always shows the
            // current item.
            GlideLoader.getInstance().get(object, item.picUrl, image);
            title.setText(item.title);

            buy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starts the details screen first, then casts context to Activity to finish
                    // it. The adapter must therefore be built with an Activity context, or the
                    // cast throws ClassCastException on the first tap.
                    GoodDetailsActivity.StartActivity(context,"",item.id,item.picUrl,"1");
                    ((Activity)context).finish();
                }
            });
        }

        @Override
        public int resourceId() {
            return R.layout.item_promotion_dialog;
        }
    }
}
