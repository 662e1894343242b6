/*
 * Recycler adapter over a BaseArrayList that renders two product row types, GoodsItem with
 * GoodsView and GoodItem with GoodView, so both can be mixed in one list.
 */
package com.lc.lyg.adapter;

import android.content.Context;

import com.lc.lyg.recycler.BaseArrayList;
import com.lc.lyg.recycler.item.GoodItem;
import com.lc.lyg.recycler.item.GoodsItem;
import com.lc.lyg.recycler.view.GoodView;
import com.lc.lyg.recycler.view.GoodsView;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;

public class ShopClassilyGoodAdapter extends AppRecyclerAdapter<BaseArrayList> {

    public ShopClassilyGoodAdapter(Context context) {
        super(context);
        addItemHolder(GoodsItem.class, GoodsView.class);
        addItemHolder(GoodItem.class, GoodView.class);
    }
}
