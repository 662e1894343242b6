/*
 * Recycler adapter that renders GoodItem rows with an image, a price and a one-based rank number,
 * using HotSaleGoodView as the holder for that item type. Tapping a row opens the goods detail
 * screen for that item.
 */
package com.lc.lyg.activity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lc.lyg.R;
import com.lc.lyg.recycler.item.GoodItem;
import com.makeramen.roundedimageview.RoundedImageView;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.glide.GlideLoader;

public class HotSaleGoodAdapter extends AppRecyclerAdapter {

    public HotSaleGoodAdapter(Context context) {
        super(context);
        addItemHolder(GoodItem.class, HotSaleGoodView.class);
    }

    public static class HotSaleGoodView extends ViewHolder<GoodItem> {

        @BoundView(R.id.hot_sale_good_image)
        private RoundedImageView image;
        @BoundView(R.id.hot_sale_good_price)
        private TextView price;
        @BoundView(R.id.hot_sale_good_number)
        private TextView number;

        public HotSaleGoodView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public int resourceId() {
            return R.layout.item_hot_sale_good;
        }

        @Override
        public void load(int position, final GoodItem item) {
            GlideLoader.getInstance().get(object, item.thumb_img, image);

            price.setText("￥" + item.price);
            // The rank is the adapter position plus one, added before string concatenation, so
            // position 0 shows 1 rather than "01".
            number.setText(position + 1 + "");


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                 // Passes an empty string, the item id, its thumbnail and the fixed value "1" to
                 // the detail screen.
                 GoodDetailsActivity.StartActivity(context,"",item.id,item.thumb_img,"1");
                }
            });
        }

    }

}
