/*
 * Recycler adapter with a single row type, binding each CouponItem from the recycler item package
 * with CouponView.
 */
package com.lc.lyg.adapter;

import android.content.Context;

import com.lc.lyg.recycler.item.CouponItem;
import com.lc.lyg.recycler.view.CouponView;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;

public class ShopCouponAdapter extends AppRecyclerAdapter {

    public ShopCouponAdapter(Context context) {
        super(context);
        addItemHolder(CouponItem.class, CouponView.class);
    }
}
