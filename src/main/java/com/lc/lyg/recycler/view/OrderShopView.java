/*
 * Binds the shop header row of a cart-style order list, setting only the title text from the
 * OrderShopItem into the item_order_shop layout.
 */
package com.lc.lyg.recycler.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lc.lyg.R;
import com.lc.lyg.recycler.item.OrderShopItem;
import com.fenrilio.helper.adapter.AppCarAdapter;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;

public class OrderShopView extends AppCarAdapter.ShopViewHolder<OrderShopItem> {

    @BoundView(R.id.order_shop_view_title)
    private TextView title;

    public OrderShopView(AppRecyclerAdapter adapter, Context context, View itemView) {
        super(adapter, context, itemView);
    }

    @Override
    public void load(Context context, AppCarAdapter appCarAdapter, OrderShopItem orderShopItem, boolean isAdd) {
        title.setText(orderShopItem.title);
    }

    @Override
    public int resourceId() {
        return R.layout.item_order_shop;
    }
}
