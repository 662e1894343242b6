/*
 * Shows one shop per row: a logo that opens the shop and up to four product thumbnails that open
 * product details. Each row's data carries the shop fields plus a nested list of thumbnails. load
 * hides every slot first, then fills them in order through setDate. setDate decides each slot's
 * visibility and click target. Only the first four list entries are ever shown.
 */
package com.lc.lyg.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.lc.lyg.R;
import com.lc.lyg.activity.GoodDetailsActivity;
import com.lc.lyg.activity.ShopDetailsActivity;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.glide.GlideLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：探店首页商品
 */

public class HomeFindShopItemAdapter extends AppRecyclerAdapter {
    public HomeFindShopItemAdapter(Context context) {
        super(context);
        addItemHolder(FindShopItemItem.class, FindShopItemView.class);
    }

    /**
     * One shop row; member_id identifies the shop for the logo tap.
     */
    public static class FindShopItemItem extends Item {
        public String member_id;
        public String logo;
        public String title;
        public String type;
        public String description;
        /**
         * Starts empty rather than null, so size() and get() in load never meet a null list.
         */
        public List<HomeFindShopBean> list = new ArrayList<>();

        /**
         * One thumbnail; its id is what the product page receives.
         */
        public static class HomeFindShopBean {
            public String id;
            public String member_id;
            public String thumb_img;
        }
    }

    public static class FindShopItemView extends ViewHolder<FindShopItemItem> {
        @BoundView(value = R.id.item_findShop_iv_good_image1, isClick = true)
        private ImageView image1;
        @BoundView(value = R.id.item_findShop_iv_good_image2, isClick = true)
        private ImageView image2;
        @BoundView(value = R.id.item_findShop_iv_good_image3, isClick = true)
        private ImageView image3;
        @BoundView(value = R.id.item_findShop_iv_good_image4, isClick=true)
        private ImageView image4;
        @BoundView(value = R.id.item_findShop_iv_shopLogo, isClick = true)
        private ImageView shoplogo;

        public FindShopItemView(AppRecyclerAdapter adapter, Context context, View parentView) {
            super(adapter, context, parentView);
        }

        @Override
        public int resourceId() {
            return R.layout.item_findshop;
        }

        @Override
        public void load(int index, FindShopItemItem rushItem) {
            // Debug log of the shop title followed straight away by the thumbnail count.
            Log.e("load: ", rushItem.title + rushItem.list.size());
            GlideLoader.getInstance().get(object, rushItem.logo, shoplogo);
            shoplogo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The shop is opened by member_id, not by any thumbnail id.
                    ShopDetailsActivity.StartActivity(context, rushItem.member_id);
                }
            });
            // Each slot is filled in its own try, so a list shorter than four only skips the
            // missing slots. All slots start hidden; an index past the end throws and is
            // swallowed, which leaves that slot hidden.
            image1.setVisibility(View.GONE);
            image2.setVisibility(View.GONE);
            image3.setVisibility(View.GONE);
            image4.setVisibility(View.GONE);
            try {
                // setDate catches its own errors, so these outer tries only absorb a failed list
                // lookup, such as an index past the end or a null entry.
                setDate(rushItem.list.get(0).thumb_img, rushItem.list.get(0).id, image1);
            } catch (Exception ignored) {

            }
            try {
                setDate(rushItem.list.get(1).thumb_img, rushItem.list.get(1).id, image2);
            } catch (Exception ignored) {

            }
            try {
                setDate(rushItem.list.get(2).thumb_img, rushItem.list.get(2).id, image3);
            } catch (Exception ignored) {

            }
            try {
                setDate(rushItem.list.get(3).thumb_img, rushItem.list.get(3).id, image4);
            } catch (Exception ignored) {

            }

        }

        /**
         * An empty or null URL keeps the slot hidden. Otherwise the slot is shown, loaded and
         * given a click that opens GoodDetailsActivity with the entry id as the third argument,
         * the image URL, and "1".
         */
        public void setDate(String imgUrl, String shopId, ImageView image) {
            try {
                if (TextUtils.isEmpty(imgUrl)) {
                    image.setVisibility(View.GONE);
                } else {
                    image.setVisibility(View.VISIBLE);
                    GlideLoader.getInstance().get(object, imgUrl, image);
                    image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The click captures this entry's id and URL, so rebinding a slot
                            // replaces its listener with the new entry's values.
                            GoodDetailsActivity.StartActivity(context, "", shopId, imgUrl, "1");
                        }
                    });
                }

            } catch (Exception ignore) {

            }

        }
    }
}
