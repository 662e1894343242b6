/*
 * Binds a row of up to two shops from the first two elements of item.list, showing each shop's
 * logo and title. Tapping a slot opens shop details for that shop's member_id. A slot whose
 * element is missing or fails to bind is made invisible, keeping the row's layout fixed.
 */
package com.lc.lyg.recycler.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.lyg.R;
import com.lc.lyg.activity.ShopDetailsActivity;
import com.lc.lyg.recycler.item.ShopItem;
import com.lc.lyg.recycler.item.ShopsItem;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.glide.GlideLoader;

public class ShopsView extends AppRecyclerAdapter.ViewHolder<ShopsItem> {

    @Override
    public int resourceId() {
        return R.layout.item_shops_view;
    }

    @BoundView(R.id.shops_image_1)
    private ImageView image1;
    @BoundView(R.id.shops_title_1)
    private TextView title1;
    @BoundView(R.id.shops_content_1)
    private TextView content1;
    @BoundView(R.id.shops_layout_1)
    private View layout1;

    @BoundView(R.id.shops_image_2)
    private ImageView image2;
    @BoundView(R.id.shops_title_2)
    private TextView title2;
    @BoundView(R.id.shops_content_2)
    private TextView content2;
    @BoundView(R.id.shops_layout_2)
    private View layout2;

    public ShopsView(AppRecyclerAdapter adapter, Context context, View itemView) {
        super(adapter, context, itemView);
    }

    @Override
    public void load(int position, ShopsItem item) {
        try {
            // An empty list or an element that is not a ShopItem throws here, and the catch hides
            // the first slot.
            final ShopItem shopItem = (ShopItem) item.list.get(0);
            
            GlideLoader.getInstance().get(object, shopItem.logo, image1);
            title1.setText(shopItem.title);
            layout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShopDetailsActivity.StartActivity(context, shopItem.member_id);
                }
            });
            // The slot is made visible again after binding, because a recycled holder may have
            // hidden it during a previous bind.
            layout1.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            layout1.setVisibility(View.INVISIBLE);
        }

        try {
            // For a one-element list this get throws, so only the second slot is hidden.
            final ShopItem shopItem = (ShopItem) item.list.get(1);
            
            GlideLoader.getInstance().get(object, shopItem.logo, image2);
            title2.setText(shopItem.title);
            layout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShopDetailsActivity.StartActivity(context, shopItem.member_id);
                }
            });
            layout2.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            layout2.setVisibility(View.INVISIBLE);
        }
    }
}
