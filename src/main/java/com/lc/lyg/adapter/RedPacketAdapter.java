/*
 * Lists CouponItem rows through CouponView, for choosing a red packet or a coupon. The public type
 * field holds the value last passed to setUnused; this class itself only stores it.
 */
package com.lc.lyg.adapter;

import android.content.Context;

import com.lc.lyg.recycler.item.CouponItem;
import com.lc.lyg.recycler.view.CouponView;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;

/**
 * 选择红包和选择优惠券
 */
public class RedPacketAdapter extends AppRecyclerAdapter {

    public int type;

    public RedPacketAdapter(Context context) {
        super(context);

        addItemHolder(CouponItem.class, CouponView.class);
    }

    public void setUnused(int type) {
        this.type = type;
    }
}
