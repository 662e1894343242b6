/*
 * Binds one product tile: thumbnail, title, price with a yuan sign, sales count, and a tap that
 * opens the product details with the item's id and thumbnail. Inside a HotSaleClassilyAdapter the
 * tile also shows a rank number.
 */
package com.lc.lyg.recycler.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.lyg.R;
import com.lc.lyg.activity.GoodDetailsActivity;
import com.lc.lyg.adapter.HotSaleClassilyAdapter;
import com.lc.lyg.recycler.item.GoodItem;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.glide.GlideLoader;

public class GoodView extends AppRecyclerAdapter.ViewHolder<GoodItem> {
    public GoodView(AppRecyclerAdapter adapter, Context context, View itemView) {
        super(adapter, context, itemView);
    }

    @Override
    public int resourceId() {
        return R.layout.item_good_view;
    }

    @BoundView(R.id.good_view_image)
    private ImageView image;

    @BoundView(R.id.good_view_title)
    private TextView title;

    @BoundView(R.id.good_view_price)
    private TextView price;

    @BoundView(R.id.good_view_sales)
    private TextView sales;

    @BoundView(R.id.hot_sale_good_number)
    private TextView number;

    @Override
    public void load(int position, final GoodItem goodItem) {
        GlideLoader.getInstance().get(object, goodItem.thumb_img, image);
        GlideLoader.getInstance().get(object, goodItem.thumb_img, image);
        title.setText(goodItem.title);
        price.setText("￥" + goodItem.price);
        sales.setText("销量" + goodItem.sale_number);

        // The rank is the 1-based position, so position 0 shows "1" and position 9 shows "10".
        // Other adapters hide the label with GONE, which also clears a rank left on a recycled
        // holder.
        if( adapter instanceof HotSaleClassilyAdapter) {
            number.setText( "" + (position + 1) );
            number.setVisibility(View.VISIBLE);
        }else {
            number.setVisibility(View.GONE);
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same call shape as the other product links here: an empty first argument, then
                // id, image URL and "1".
                GoodDetailsActivity.StartActivity(context, "", goodItem.id, goodItem.thumb_img, "1");
            }
        });
    }
}
