/*
 * Binds a shop card with a logo and up to four product thumbnails. The logo opens the shop's
 * details by member_id. Each thumbnail slot takes the list entry at the same index through
 * setDate, which loads the image and sets a tap that opens the product details page. Slots without
 * a matching entry are hidden.
 */
package com.lc.lyg.recycler.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.lc.lyg.R;
import com.lc.lyg.activity.GoodDetailsActivity;
import com.lc.lyg.activity.ShopDetailsActivity;
import com.lc.lyg.recycler.item.FindShopNewItem;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.glide.GlideLoader;

/**
 * 发现店铺(新)
 */
public class FindShopNewView  extends AppRecyclerAdapter.ViewHolder<FindShopNewItem> {
    public FindShopNewView(AppRecyclerAdapter adapter, Context context, View itemView) {
        super(adapter, context, itemView);
    }

    @Override
    public int resourceId() {
        return R.layout.item_findshop;
    }

    @BoundView(isClick = true, value = R.id.item_findShop_iv_shopLogo)
    private ImageView shoplogo;
    @BoundView(isClick = true, value = R.id.item_findShop_iv_good_image1)
    private ImageView image1;
    @BoundView(isClick = true, value = R.id.item_findShop_iv_good_image2)
    private ImageView image2;
    @BoundView(isClick = true, value = R.id.item_findShop_iv_good_image3)
    private ImageView image3;
    @BoundView(isClick = true, value = R.id.item_findShop_iv_good_image4)
    private ImageView image4;

    @Override
    public void load(int position, final FindShopNewItem rushItem) {
        GlideLoader.getInstance().get(object, rushItem.logo, shoplogo);
        shoplogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShopDetailsActivity.StartActivity(context,rushItem.member_id);
            }
        });

        // Missing entries are detected by exception. A list of two leaves image3 and image4
        // INVISIBLE, and a null list hides all four, while each hidden slot keeps its layout
        // space.
        try{
            setDate(rushItem.list.get(0).thumb_img, rushItem.list.get(0).id, image1);
        }catch (Exception e){
            image1.setVisibility(View.INVISIBLE);
        }

        try{
            setDate(rushItem.list.get(1).thumb_img, rushItem.list.get(1).id, image2);
        }catch (Exception e){
            image2.setVisibility(View.INVISIBLE);
        }

        try{
        setDate(rushItem.list.get(2).thumb_img, rushItem.list.get(2).id, image3);
        }catch (Exception e){
            image3.setVisibility(View.INVISIBLE);
        }

        try{
        setDate(rushItem.list.get(3).thumb_img, rushItem.list.get(3).id, image4);
        }catch (Exception e){
            image4.setVisibility(View.INVISIBLE);
        }
    }

    /*
    * imgUrl 图片
    * shopid 商品ID
    * image view iv
    * */
    public void setDate(final String imgUrl, final String shopId, final ImageView image){
        try {
            image.setVisibility(View.VISIBLE);
            GlideLoader.getInstance().get(object, imgUrl, image);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes an empty string first, then the product id, the thumbnail URL and the
                    // fixed flag "1".
                    GoodDetailsActivity.StartActivity(context, "", shopId, imgUrl, "1");
                }
            });
        } catch (Exception e) {
            image.setVisibility(View.INVISIBLE);
        }
    }
}
