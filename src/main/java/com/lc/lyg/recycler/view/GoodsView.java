/*
 * Binds one recycler row that shows up to two goods side by side, taken from the first two
 * elements of item.list, each filling its own slot of image, title, sales count and price. If a
 * slot's element is missing or fails to bind, that slot is made invisible but keeps its space. The
 * type of the owning adapter decides the pricing mode. Under SalePriceAdapter a slot shows the
 * sale price over the struck-through regular price, and a tap opens goods details with the sale
 * price and flag "0". Under any other adapter it shows only the regular price and passes an empty
 * sale price and flag "1". The constructor sets the strike-through once, and load runs again on
 * every bind.
 */
package com.lc.lyg.recycler.view;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.lyg.R;
import com.lc.lyg.activity.GoodDetailsActivity;
import com.lc.lyg.adapter.SalePriceAdapter;
import com.lc.lyg.recycler.item.GoodItem;
import com.lc.lyg.recycler.item.GoodsItem;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.glide.GlideLoader;

public class GoodsView extends AppRecyclerAdapter.ViewHolder<GoodsItem> {

    @Override
    public int resourceId() {
        return R.layout.item_goods_view;
    }

    @BoundView(R.id.shop_gooods_view_image_1)
    private ImageView image1;
    @BoundView(R.id.shop_gooods_view_title_1)
    private TextView title1;
    @BoundView(R.id.shop_gooods_view_line_price_1)
    private TextView linePrice1;
    @BoundView(R.id.shop_gooods_view_price_1)
    private TextView price1;
    @BoundView(R.id.good_view_sales_1)
    private TextView sales1;
    @BoundView(R.id.shop_gooods_view_layout_1)
    private View layout1;

    @BoundView(R.id.shop_gooods_view_image_2)
    private ImageView image2;
    @BoundView(R.id.shop_gooods_view_title_2)
    private TextView title2;
    @BoundView(R.id.shop_gooods_view_line_price_2)
    private TextView linePrice2;
    @BoundView(R.id.shop_gooods_view_price_2)
    private TextView price2;
    @BoundView(R.id.good_view_sales_2)
    private TextView sales2;
    @BoundView(R.id.shop_gooods_view_layout_2)
    private View layout2;

    public GoodsView(AppRecyclerAdapter adapter, Context context, View itemView) {
        super(adapter, context, itemView);
        try {
            // OR-ing with the current flags adds strike-through and keeps the paint's other flags.
            // Doing this in the constructor applies it once per holder rather than on every bind.
            // Any exception here is swallowed, so the holder is still created.
            linePrice1.getPaint().setFlags(linePrice1.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            linePrice2.getPaint().setFlags(linePrice2.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } catch (Exception e) {

        }
    }

    @Override
    public void load(int position, GoodsItem item) {

        try {
            // An empty list or an element that is not a GoodItem throws here and drops into the
            // catch, which hides the first slot.
            final GoodItem goodItem = (GoodItem) item.list.get(0);

            GlideLoader.getInstance().get(object, goodItem.thumb_img, image1);
            title1.setText(goodItem.title);
            sales1.setText("销量" + goodItem.sale_number);
            // The slot is made visible again because a recycled holder may have had it hidden by
            // an earlier bind with a shorter list.
            layout1.setVisibility(View.VISIBLE);

            layout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter type is tested at click time, and the same test decides both
                    // arguments: sale price and "0" for SalePriceAdapter, or "" and "1" otherwise.
                    GoodDetailsActivity.StartActivity(context, adapter instanceof SalePriceAdapter?goodItem.sale_price : "", goodItem.id, goodItem.thumb_img, (adapter instanceof SalePriceAdapter)?"0":"1");
                }
            });
            if (adapter instanceof SalePriceAdapter) {
                price1.setText("￥" + goodItem.sale_price);
                linePrice1.setText("￥" + goodItem.price);
                linePrice1.setVisibility(View.VISIBLE);
            } else {
                price1.setText("￥" + goodItem.price);
                // INVISIBLE rather than GONE keeps the price row's space, so rows line up in both
                // modes.
                linePrice1.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            // Any failure in the block lands here, including one after some fields were already
            // set, and the whole slot is hidden.
            layout1.setVisibility(View.INVISIBLE);
        }

        try {
            // Same steps as the first slot, using index 1. For a one-element list, get(1) throws
            // and only the second slot is hidden.
            final GoodItem goodItem = (GoodItem) item.list.get(1);

            GlideLoader.getInstance().get(object, goodItem.thumb_img, image2);
            title2.setText(goodItem.title);
            sales2.setText("销量" + goodItem.sale_number);
            layout2.setVisibility(View.VISIBLE);
            layout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GoodDetailsActivity.StartActivity(context, adapter instanceof SalePriceAdapter?goodItem.sale_price : "", goodItem.id, goodItem.thumb_img, (adapter instanceof SalePriceAdapter)?"0":"1");
                }
            });
            if (adapter instanceof SalePriceAdapter) {
                price2.setText("￥" + goodItem.sale_price);
                linePrice2.setText("￥" + goodItem.price);
                linePrice2.setVisibility(View.VISIBLE);
            } else {
                price2.setText("￥" + goodItem.price);
                linePrice2.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            layout2.setVisibility(View.INVISIBLE);
        }
    }
}
