/*
 * Lists goods with GoodView rows and holds a public type value, 0 by default, that setType
 * replaces; this class itself never reads it.
 */
package com.lc.lyg.adapter;

import android.content.Context;

import com.lc.lyg.recycler.item.GoodItem;
import com.lc.lyg.recycler.view.GoodView;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;

public class HotSaleClassilyAdapter extends AppRecyclerAdapter {
    public HotSaleClassilyAdapter(Context context) {
        super(context);
        addItemHolder(GoodItem.class, GoodView.class);
    }

    public int type = 0;

    public void setType(int type) {
        this.type = type;
    }
}
