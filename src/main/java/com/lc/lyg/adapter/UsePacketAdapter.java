/*
 * Recycler adapter with one row type, rendering CouponItem entries through CouponView.
 */
package com.lc.lyg.adapter;

import android.content.Context;

import com.lc.lyg.recycler.item.CouponItem;
import com.lc.lyg.recycler.view.CouponView;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;

public class UsePacketAdapter extends AppRecyclerAdapter {
    public UsePacketAdapter(Context context) {
        super(context);
        addItemHolder(CouponItem.class, CouponView.class);
    }
}
