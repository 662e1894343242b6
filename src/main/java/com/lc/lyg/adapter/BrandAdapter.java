/*
 * Shows brand logos from BrandItem entries and opens the shop's detail screen when a logo is
 * tapped. BrandsAdapter nests one of these in each category row and feeds it that category's list.
 */
package com.lc.lyg.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.lc.lyg.R;
import com.lc.lyg.activity.ShopDetailsActivity;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.glide.GlideLoader;

import java.io.Serializable;

public class BrandAdapter extends AppRecyclerAdapter {
    public BrandAdapter(Context context) {
        super(context);
        addItemHolder(BrandItem.class, BrandView.class);
    }

    public static class BrandItem extends Item implements Serializable {
        /**
         * picUrl is the logo image, and shop_id is the key passed to ShopDetailsActivity on tap.
         */
        public String picUrl;
        public String shop_id;
    }

    public static class BrandView extends ViewHolder<BrandItem> {

        @BoundView(R.id.brand_image)
        private ImageView image;

        public BrandView(AppRecyclerAdapter adapter, Context context, View root) {
            super(adapter, context, root);
        }

        @Override
        public int resourceId() {
            return R.layout.item_brand;
        }

        @Override
        public void load(int position, final BrandItem brandItem) {
            GlideLoader.getInstance().get(object, brandItem.picUrl, image);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // brandItem is final and captured per bind, so a recycled view always opens
                    // the shop of the item it currently shows.
                    ShopDetailsActivity.StartActivity(context, brandItem.shop_id);
                }
            });
        }
    }
}
