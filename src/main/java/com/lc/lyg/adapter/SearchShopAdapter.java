/*
 * Recycler adapter with a single row type: each FindShopNewItem added to it is bound by a
 * FindShopNewView holder.
 */
package com.lc.lyg.adapter;

import android.content.Context;

import com.lc.lyg.recycler.item.FindShopNewItem;
import com.lc.lyg.recycler.view.FindShopNewView;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;

public class SearchShopAdapter extends AppRecyclerAdapter {

    public SearchShopAdapter(Context context) {
        super(context);
        addItemHolder(FindShopNewItem.class, FindShopNewView.class);
    }
}
