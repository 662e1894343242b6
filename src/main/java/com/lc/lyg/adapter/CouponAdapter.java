/*
 * Lists CouponItem rows through CouponView and holds an int type that callers set through
 * setUnused.
 */
package com.lc.lyg.adapter;

import android.content.Context;

import com.lc.lyg.recycler.item.CouponItem;
import com.lc.lyg.recycler.view.CouponView;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;

public class CouponAdapter extends AppRecyclerAdapter {

    public int type;

    public CouponAdapter(Context context) {
        super(context);
        addItemHolder(CouponItem.class, CouponView.class);
    }

    public void setUnused(int type) {
        this.type = type;
    }

}
