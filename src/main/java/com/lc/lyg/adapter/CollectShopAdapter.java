/*
 * Shows the user's favourite shops with the same browsing and edit modes as the goods list. In
 * edit mode a check box appears, and a tap flips isDelete and calls accounting() on the
 * AppCarAdapter. In browsing mode a row opens the shop details by collect_id. Shops are built on
 * GoodItem and linked to a ShopItem, so they follow the same cart-style flow as goods rows.
 */
package com.lc.lyg.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.lyg.R;
import com.lc.lyg.activity.ShopDetailsActivity;
import com.lc.lyg.view.CheckView;
import com.fenrilio.helper.adapter.AppCarAdapter;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.glide.GlideLoader;

import java.io.Serializable;

public class CollectShopAdapter extends AppCarAdapter {

    public CollectShopAdapter(Context context) {
        super(context);

        addItemHolder(CollectShopItem.class, CollectShopView.class);
    }

    /**
     * A shop modelled as a GoodItem, so the edit and delete handling works the same as for goods.
     * logo is the image shown, and type controls whether the type label shows.
     */
    public static class CollectShopItem extends GoodItem implements Serializable {
        public String collect_id;
        public String id;
        public String type_id;
        public String list_id;
        public String member_id;
        public String logo;
        public String title;
        public String type;
        public String collect_number;

        public CollectShopItem(ShopItem shopItem) {
            super(shopItem);
        }
    }

    public static class CollectShopView extends GoodViewHolder<CollectShopItem> {
        @BoundView(R.id.collect_shop_image)
        private ImageView image;
        @BoundView(R.id.collect_shop_title)
        private TextView title;
        @BoundView(R.id.collect_shop_collect)
        private TextView collect;
        @BoundView(R.id.collect_shop_type)
        private TextView type;
        @BoundView(R.id.collect_shop_check_layout)
        private View checkLayout;
        @BoundView(R.id.collect_shop_check)
        private CheckView check;

        public CollectShopView(AppRecyclerAdapter appRecyclerAdapter, Context context, View view) {
            super(appRecyclerAdapter, context, view);
        }

        @Override
        public int resourceId() {
            return R.layout.item_collect_shop_view;
        }

        @Override
        public void load(Context context, final AppCarAdapter appCarAdapter, final CollectShopItem collectShopItem, boolean edit) {
            checkLayout.setVisibility(edit ? View.VISIBLE : View.GONE);
            // type must not be null, because equals is called on it. Only "1" shows the type
            // label, and any other value hides it.
            type.setVisibility(collectShopItem.type.equals("1") ? View.VISIBLE : View.GONE);

            GlideLoader.getInstance().get(object, collectShopItem.logo, image);
            title.setText(collectShopItem.title);
            // Appends the label for people who saved the shop, so collect_number "12" reads 12人收藏.
            collect.setText(collectShopItem.collect_number + "人收藏");

            if (edit) {
                checkLayout.setVisibility(View.VISIBLE);
                // The check box mirrors the current isDelete flag, which each edit-mode tap flips.
                check.setCheck(collectShopItem.isDelete, false);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        collectShopItem.isDelete = !collectShopItem.isDelete;
                        // Only the flag changes here. The adapter's accounting() handles whatever
                        // must follow from the new selection.
                        appCarAdapter.accounting();
                    }
                });

            } else {
                checkLayout.setVisibility(View.GONE);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The shop is opened by collect_id, not by the id field.
                        ShopDetailsActivity.StartActivity(context, collectShopItem.collect_id);
                    }
                });
            }
        }
    }
}
