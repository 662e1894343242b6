/*
 * Builds the find-shop list from three row kinds, each item class registered with the holder that
 * draws it, so the type of an added row picks its layout and binding. Only the banner row is
 * defined here: its holder loads the picture and turns a tap into a screen change chosen by the
 * item's skip_type.
 */
package com.lc.lyg.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.lc.lyg.R;
import com.lc.lyg.activity.GoodDetailsActivity;
import com.lc.lyg.activity.HelpCenterWebActivity;
import com.lc.lyg.activity.ShopDetailsActivity;
import com.lc.lyg.recycler.item.ClassilyTabItem;
import com.lc.lyg.recycler.item.FindShopNewItem;
import com.lc.lyg.recycler.view.ClassilyTabView;
import com.lc.lyg.recycler.view.FindShopNewView;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.glide.GlideLoader;

public class FindShopAdapter extends AppRecyclerAdapter {

    public FindShopAdapter(Context context) {
        super(context);
        addItemHolder(BannerItem.class, BannerView.class);
        addItemHolder(ClassilyTabItem.class, ClassilyTabView.class);
        addItemHolder(FindShopNewItem.class, FindShopNewView.class);
    }

    public static class BannerView extends ViewHolder<BannerItem> {

        @BoundView(R.id.find_shop_banner_image)
        private ImageView image;

        public BannerView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public int resourceId() {
            return R.layout.item_find_shop_banner;
        }

        /**
         * Loads picUrl into the image, then sets a tap handler that goes by skip_type. "shop"
         * passes linkUrl to the shop details screen, and "goods" passes linkUrl as the second
         * goods-details argument, with fixed values for the others. "url" opens linkUrl in the
         * help web screen with a fixed title. Any other value, including the default empty string,
         * does nothing.
         */
        @Override
        public void load(int position, final BannerItem bannerItem) {
            GlideLoader.getInstance().get(object, bannerItem.picUrl, image);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bannerItem.skip_type.equals("shop")) {
                        ShopDetailsActivity.StartActivity(context, bannerItem.linkUrl);
                    } else if (bannerItem.skip_type.equals("goods")) {
                        GoodDetailsActivity.StartActivity(context, "", bannerItem.linkUrl, "", "1");
                    } else if (bannerItem.skip_type.equals("url")) {
                        context.startActivity(new Intent(context, HelpCenterWebActivity.class)
                                .putExtra("url", bannerItem.linkUrl)
                                .putExtra("title", "详情介绍"));
                    }
                }
            });
        }
    }

    public static class BannerItem extends Item {
        /**
         * All three fields start as empty strings, so an item that is never filled gives a tap
         * that does nothing rather than one that fails.
         */
        public String linkUrl = "";
        public String picUrl = "";
        public String skip_type = "";
    }
}
