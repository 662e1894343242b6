/*
 * Shows RushItem goods in the item_goods_view2 layout: picture, title, sales count, price and an
 * original price with a line through it. Tapping the row's layout opens GoodDetailsActivity with
 * the whole item. The strike-through is set once per holder; everything else is rebound on each
 * load.
 */
package com.lc.lyg.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.lyg.R;
import com.lc.lyg.activity.GoodDetailsActivity;
import com.lc.lyg.recycler.item.RushItem;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.glide.GlideLoader;

public class SalePriceAdapter extends AppRecyclerAdapter {

    public SalePriceAdapter(Context context) {
        super(context);

        addItemHolder(RushItem.class, DayPriceView.class);
    }

    public static class DayPriceView extends AppRecyclerAdapter.ViewHolder<RushItem> {

        @BoundView(R.id.shop_gooods_view_image_1)
        private ImageView image1;
        @BoundView(R.id.shop_gooods_view_title_1)
        private TextView title1;
        @BoundView(R.id.shop_gooods_view_price_1)
        private TextView price1;
        @BoundView(R.id.shop_gooods_view_line_price_1)
        private TextView linePrice1;
        @BoundView(R.id.good_view_sales_1)
        private TextView sales1;
        @BoundView(R.id.shop_gooods_view_layout_1)
        private View layout1;

        public DayPriceView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
            // Done once in the constructor because the holder keeps the same TextView for every
            // bind. OR-ing the flag adds strike-through without clearing the paint's other flags.
            // If anything here throws, the exception is ignored and the holder is still built.
            try {
                linePrice1.getPaint().setFlags(linePrice1.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } catch (Exception e) {
            }
        }

        @Override
        public int resourceId() {
            return R.layout.item_goods_view2;
        }

        @Override
        public void load(int position, final RushItem goodItem) {



            GlideLoader.getInstance().get(object, goodItem.thumb_img, image1);
            title1.setText(goodItem.title);
            // With sale_number 120 the label reads "销量120".
            sales1.setText("销量" + goodItem.sale_number);
            // layout1 and linePrice1 are made VISIBLE on every bind, whatever state the layout
            // gives them.
            layout1.setVisibility(View.VISIBLE);
            layout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GoodDetailsActivity.StartActivity(context, goodItem, "1");
                }
            });
            // Uses ¥ (U+00A5), while the other adapters in this package use the full-width ￥.
            price1.setText("¥" + goodItem.price);
            linePrice1.setText("¥" + goodItem.s_price);
            linePrice1.setVisibility(View.VISIBLE);

        }
    }


}
