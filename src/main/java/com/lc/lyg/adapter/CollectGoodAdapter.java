/*
 * Shows the user's favourite goods in a list that switches between browsing and edit mode. In
 * browsing mode a row opens the goods details. In edit mode a check box appears, and a tap flips
 * the item's isDelete flag and calls accounting() on the AppCarAdapter. Each item is a GoodItem
 * built with a ShopItem.
 */
package com.lc.lyg.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.lyg.R;
import com.lc.lyg.activity.GoodDetailsActivity;
import com.lc.lyg.view.CheckView;
import com.fenrilio.helper.adapter.AppCarAdapter;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.glide.GlideLoader;

import java.io.Serializable;

public class CollectGoodAdapter extends AppCarAdapter {

    public CollectGoodAdapter(Context context) {
        super(context);

        addItemHolder(CollectGoodItem.class, CollectGoodView.class);
    }

    /**
     * collect_id is the id this list passes to the details screen. price is read from the parent
     * GoodItem, because this class does not declare it.
     */
    public static class CollectGoodItem extends GoodItem implements Serializable {
        public String collect_id;
        public String id;
        public String type_id;
        public String list_id;
        public String member_id;
        public String thumb_img;
        public String title;
        public String rebate_percentage;
        public String sale_number;

        public CollectGoodItem(ShopItem shopItem) {
            super(shopItem);
        }
    }

    public static class CollectGoodView extends GoodViewHolder<CollectGoodItem> {
        @BoundView(R.id.collect_good_image)
        private ImageView image;
        @BoundView(R.id.collect_good_title)
        private TextView title;
        @BoundView(R.id.collect_good_price)
        private TextView price;
        @BoundView(R.id.collect_good_sales)
        private TextView sales;
        @BoundView(R.id.collect_good_check_layout)
        private View checkLayout;
        @BoundView(R.id.collect_good_check)
        private CheckView check;

        public CollectGoodView(AppRecyclerAdapter appRecyclerAdapter, Context context, View view) {
            super(appRecyclerAdapter, context, view);
        }

        @Override
        public int resourceId() {
            return R.layout.item_collect_good_view;
        }

        @Override
        public void load(Context context, final AppCarAdapter appCarAdapter, final CollectGoodItem collectGoodItem, boolean edit) {
            // The edit flag decides both whether the check box shows and what a tap does.
            checkLayout.setVisibility(edit ? View.VISIBLE : View.GONE);

            GlideLoader.getInstance().get(object, collectGoodItem.thumb_img, image);
            title.setText(collectGoodItem.title);
            // Price is shown as received, with only a yuan prefix and no number formatting.
            price.setText("￥" + collectGoodItem.price);
            // The prefix labels the figure as sales, so sale_number "30" reads 销量30.
            sales.setText("销量" + collectGoodItem.sale_number);

            if (edit) {
                checkLayout.setVisibility(View.VISIBLE);
                // The check box mirrors the current isDelete flag, which each edit-mode tap flips.
                check.setCheck(collectGoodItem.isDelete, false);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only the flag changes here. Any follow-up work on the list is left to
                        // accounting() on the adapter that drew this row.
                        collectGoodItem.isDelete = !collectGoodItem.isDelete;
                        appCarAdapter.accounting();
                    }
                });

            } else {
                checkLayout.setVisibility(View.GONE);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the details screen with an empty first argument, the collect_id,
                        // the thumbnail URL and "1".
                        GoodDetailsActivity.StartActivity(context, "", collectGoodItem.collect_id, collectGoodItem.thumb_img,"1");
                    }
                });
            }
        }
    }
}
