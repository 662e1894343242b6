/*
 * Lists promotions. Each row shows a title and up to three goods thumbnails taken from the item's
 * list. Tapping the title opens PromotionDetailsActivity with the whole PromotionItem as a
 * Serializable extra. Tapping a thumbnail opens GoodDetailsActivity for that good. Image slots
 * with no good behind them are hidden, so a promotion with one good shows only image1.
 */
package com.lc.lyg.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.lyg.R;
import com.lc.lyg.activity.GoodDetailsActivity;
import com.lc.lyg.activity.PromotionDetailsActivity;
import com.lc.lyg.recycler.item.GoodItem;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.glide.GlideLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PromotionAdapter extends AppRecyclerAdapter {

    public PromotionAdapter(Context context) {
        super(context);

        addItemHolder(PromotionItem.class, PromotionView.class);
    }

    /**
     * Serializable so load can put the whole item, list included, into an Intent extra. list
     * starts empty, so an item that never gets goods hides all three images.
     */
    public static class PromotionItem extends AppRecyclerAdapter.Item implements Serializable {
        public String id;
        public String picUrl;
        public String title;
        public String goods_id;
        public List<GoodItem> list = new ArrayList<>();
        public String content;
        public String create_time;
    }

    public static class PromotionView extends AppRecyclerAdapter.ViewHolder<PromotionItem> {

        @BoundView(R.id.promotion_image_1)
        private ImageView image1;
        @BoundView(R.id.promotion_image_2)
        private ImageView image2;
        @BoundView(R.id.promotion_image_3)
        private ImageView image3;
        @BoundView(R.id.promotion_title)
        private TextView title;

        public PromotionView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public void load(int position, PromotionItem item) {
            title.setText(item.title);
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, PromotionDetailsActivity.class).putExtra("PromotionItem", item));
                }
            });
            // Each slot reads item.list at a fixed index. With two goods, get(2) throws
            // IndexOutOfBoundsException and the catch hides image3. A null list throws
            // NullPointerException and hides all three the same way.
            try {
                GoodItem goodItem = item.list.get(0);
                GlideLoader.getInstance().get(object, goodItem.thumb_img, image1);
                // Set back to VISIBLE on every bind, because this holder may have made the slot
                // INVISIBLE for an earlier item that had fewer goods.
                image1.setVisibility(View.VISIBLE);
                image1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // goodItem is not declared final here, but it is effectively final, so the
                        // anonymous listener can still capture it.
                        GoodDetailsActivity.StartActivity(context, "", goodItem.id, goodItem.thumb_img, "1");
                    }
                });
            } catch (Exception e) {
                // INVISIBLE rather than GONE, so the empty slot still takes its space and the
                // other images do not move.
                image1.setVisibility(View.INVISIBLE);
            }

            try {
                // The same pattern as slot one, but for index 1 and image2.
                final GoodItem goodItem = item.list.get(1);
                GlideLoader.getInstance().get(object, goodItem.thumb_img, image2);
                image2.setVisibility(View.VISIBLE);
                image2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GoodDetailsActivity.StartActivity(context, "", goodItem.id, goodItem.thumb_img, "1");
                    }
                });
            } catch (Exception e) {
                image2.setVisibility(View.INVISIBLE);
            }

            try {
                // The same pattern for index 2 and image3; a list with more than three goods shows
                // only the first three.
                final GoodItem goodItem = item.list.get(2);
                GlideLoader.getInstance().get(object, goodItem.thumb_img, image3);
                image3.setVisibility(View.VISIBLE);
                image3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GoodDetailsActivity.StartActivity(context, "", goodItem.id, goodItem.thumb_img, "1");
                    }
                });
            } catch (Exception e) {
                image3.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public int resourceId() {
            return R.layout.item_promotion;
        }
    }
}
