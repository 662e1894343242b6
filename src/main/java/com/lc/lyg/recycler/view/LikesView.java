/*
 * Binds a row of up to two goods from the first two elements of item.list, each showing image,
 * title and regular price. A tap on a slot always opens goods details with an empty sale price and
 * flag "1". A slot whose element is missing or fails to bind is made invisible.
 */
package com.lc.lyg.recycler.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.lyg.R;
import com.lc.lyg.activity.GoodDetailsActivity;
import com.lc.lyg.recycler.item.GoodItem;
import com.lc.lyg.recycler.item.GoodsItem;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.glide.GlideLoader;

public class LikesView extends AppRecyclerAdapter.ViewHolder<GoodsItem> {

    @Override
    public int resourceId() {
        return R.layout.item_likes_view;
    }

    @BoundView(R.id.likes_image_1)
    private ImageView image1;
    @BoundView(R.id.likes_title_1)
    private TextView title1;
    @BoundView(R.id.likes_price_1)
    private TextView price1;
    @BoundView(R.id.likes_layout_1)
    private View layout1;

    @BoundView(R.id.likes_image_2)
    private ImageView image2;
    @BoundView(R.id.likes_title_2)
    private TextView title2;
    @BoundView(R.id.likes_price_2)
    private TextView price2;
    @BoundView(R.id.likes_layout_2)
    private View layout2;

    public LikesView(AppRecyclerAdapter adapter, Context context, View itemView) {
        super(adapter, context, itemView);
    }

    @Override
    public void load(int position, GoodsItem item) {
        try {
            // An empty list or an element that is not a GoodItem throws here, and the catch hides
            // the first slot.
            final GoodItem goodItem = (GoodItem) item.list.get(0);

            GlideLoader.getInstance().get(object, goodItem.thumb_img, image1);
            title1.setText(goodItem.title);
            price1.setText("￥" + goodItem.price);
            layout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GoodDetailsActivity.StartActivity(context, "", goodItem.id, goodItem.thumb_img, "1");
                }
            });
            // Visibility is restored only after every field is bound, so a recycled holder that
            // hid this slot earlier shows it again.
            layout1.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            // INVISIBLE keeps the slot's space, so a lone first item does not stretch across the
            // row.
            layout1.setVisibility(View.INVISIBLE);
        }

        try {
            // For a one-element list this get throws, leaving the first slot shown and the second
            // hidden.
            final GoodItem goodItem = (GoodItem) item.list.get(1);

            GlideLoader.getInstance().get(object, goodItem.thumb_img, image2);
            title2.setText(goodItem.title);
            price2.setText("￥" + goodItem.price);
            layout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GoodDetailsActivity.StartActivity(context, "", goodItem.id, goodItem.thumb_img, "1");
                }
            });
            layout2.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            layout2.setVisibility(View.INVISIBLE);
        }
    }
}
