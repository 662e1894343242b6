/*
 * Binds one shop search result. It shows the shop logo, title and "N人收藏" collect count, plus an
 * enter button that opens shop details by member_id. Up to three goods thumbnails come from the
 * first three elements of shopItem.list, and each opens goods details with an empty sale price and
 * flag "1". Each thumbnail sits in its own try block, so a missing element hides only that image.
 */
package com.lc.lyg.recycler.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.lyg.R;
import com.lc.lyg.activity.GoodDetailsActivity;
import com.lc.lyg.activity.ShopDetailsActivity;
import com.lc.lyg.recycler.item.ShopItem;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.glide.GlideLoader;

public class ShopView extends AppRecyclerAdapter.ViewHolder<ShopItem> {

    @Override
    public int resourceId() {
        return R.layout.item_search_shop;
    }

    @BoundView(R.id.search_shop_logo)
    private ImageView logo;
    @BoundView(R.id.search_shop_image_1)
    private ImageView image1;
    @BoundView(R.id.search_shop_image_2)
    private ImageView image2;
    @BoundView(R.id.search_shop_image_3)
    private ImageView image3;
    @BoundView(R.id.search_shop_title)
    private TextView title;
    @BoundView(R.id.search_shop_collect)
    private TextView collect;
    @BoundView(R.id.search_shop_into)
    private View into;

    public ShopView(AppRecyclerAdapter adapter, Context context, View itemView) {
        super(adapter, context, itemView);
    }

    @Override
    public void load(int position, final ShopItem shopItem) {
        title.setText(shopItem.title);
        // For example, a collect_number of 12 shows "12人收藏".
        collect.setText(shopItem.collect_number + "人收藏");
        into.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入店铺
                ShopDetailsActivity.StartActivity(context, shopItem.member_id);
            }
        });

        // The logo is loaded outside the try blocks, so it is never hidden by a short goods list.
        GlideLoader.getInstance().get(object, shopItem.logo, logo);

        try {
            // A null list or a list with fewer than one element throws here. For a two-element
            // list, only the third block fails, so only image3 is hidden.
            GlideLoader.getInstance().get(object, shopItem.list.get(0).thumb_img, image1);
            image1.setVisibility(View.VISIBLE);
            image1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The list is indexed again at click time, so the goods opened are whatever is
                    // at index 0 when the tap happens.
                    GoodDetailsActivity.StartActivity(context, "", shopItem.list.get(0).id, shopItem.list.get(0).thumb_img, "1");
                }
            });
        } catch (Exception e) {
            // INVISIBLE keeps the three thumbnail positions fixed, so the remaining images do not
            // shift.
            image1.setVisibility(View.INVISIBLE);
        }

        try {
            GlideLoader.getInstance().get(object, shopItem.list.get(1).thumb_img, image2);
            image2.setVisibility(View.VISIBLE);
            image2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GoodDetailsActivity.StartActivity(context, "", shopItem.list.get(1).id, shopItem.list.get(1).thumb_img, "1");
                }
            });
        } catch (Exception e) {
            image2.setVisibility(View.INVISIBLE);
        }

        try {
            GlideLoader.getInstance().get(object, shopItem.list.get(2).thumb_img, image3);
            image3.setVisibility(View.VISIBLE);
            image3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GoodDetailsActivity.StartActivity(context, "", shopItem.list.get(2).id, shopItem.list.get(2).thumb_img, "1");
                }
            });
        } catch (Exception e) {
            image3.setVisibility(View.INVISIBLE);
        }
    }
}
