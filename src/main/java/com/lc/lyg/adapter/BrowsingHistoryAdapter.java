/*
 * Shows browsing history as date header rows followed by the goods viewed, built on AppCarAdapter
 * so its edit mode applies here. In normal mode, tapping a good row opens GoodDetailsActivity. In
 * edit mode, the tap toggles the row's isDelete flag and calls accounting() on the adapter.
 * DateItem takes the shop role and GoodItem the good role, so each good is constructed with the
 * header it sits under.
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

public class BrowsingHistoryAdapter extends AppCarAdapter {

    public BrowsingHistoryAdapter(Context context) {
        super(context);
        addItemHolder(DateItem.class, DateView.class);
        addItemHolder(GoodItem.class, GoodView.class);
    }

    public static class GoodItem extends AppCarAdapter.GoodItem {
        /**
         * goods_id, not id, is what identifies the product when details are opened.
         */
        public String id;
        public String goods_id;
        public String title;
        public String price;
        public String thumb_img;
        public String member_id;
        public String rebate_percentage;

        /**
         * The DateItem header this good belongs under, passed up as its ShopItem.
         */
        public GoodItem(ShopItem shopItem) {
            super(shopItem);
        }
    }

    public static class DateItem extends ShopItem {
        public String date;
    }

    public static class DateView extends ShopViewHolder<DateItem> {

        @BoundView(R.id.browsing_history_date)
        private TextView date;

        public DateView(AppRecyclerAdapter adapter, Context context, View root) {
            super(adapter, context, root);
        }

        @Override
        public int resourceId() {
            return R.layout.item_browsing_history_date;
        }

        @Override
        public void load(Context context, AppCarAdapter appCarAdapter, DateItem item, boolean isEdit) {
            // Headers ignore edit mode; only the date text is shown.
            date.setText(item.date);
        }
    }

    public static class GoodView extends GoodViewHolder<GoodItem> {
        @BoundView(R.id.browsing_history_good_image)
        private ImageView image;
        @BoundView(R.id.browsing_history_good_title)
       private TextView title;
        @BoundView(R.id.browsing_history_good_price)
        private TextView price;
        @BoundView(R.id.browsing_history_good_check_layout)
        private View checkLayout;
        @BoundView(R.id.browsing_history_good_check)
        private CheckView check;

        public GoodView(AppRecyclerAdapter adapter, Context context, View root) {
            super(adapter, context, root);
        }

        @Override
        public int resourceId() {
            return R.layout.item_browsing_history_good;
        }

        @Override
        public void load(final Context context, final AppCarAdapter appCarAdapter, final GoodItem goodItem, boolean isEdit) {
            GlideLoader.getInstance().get(object, goodItem.thumb_img, image);
            title.setText(goodItem.title);
            price.setText("￥" + goodItem.price);

            // Each branch sets its own click listener, so every bind replaces the handler left on
            // the recycled view by the other mode.
            if (isEdit) {
                checkLayout.setVisibility(View.VISIBLE);
                // The check mark is restored from goodItem.isDelete, so it survives view
                // recycling.
                check.setCheck(goodItem.isDelete, false);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag is flipped on the item, not on the view, and accounting() is
                        // then called so the adapter can react to the new selection.
                        goodItem.isDelete = !goodItem.isDelete;
                        appCarAdapter.accounting();
                    }
                });
            } else {
                checkLayout.setVisibility(View.GONE);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The empty first argument and the trailing "1" are passed as they are;
                        // the product is identified by goods_id, with thumb_img for its image.
                        GoodDetailsActivity.StartActivity(context, "",
                                goodItem.goods_id, goodItem.thumb_img, "1");
                    }
                });
            }
        }
    }
}
