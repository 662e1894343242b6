/*
 * Binds a FindShopItme by filling an embedded vertical RecyclerView with its list through a
 * HomeFindShopItemAdapter.
 */
package com.lc.lyg.recycler.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lc.lyg.R;
import com.lc.lyg.adapter.HomeFindShopItemAdapter;
import com.lc.lyg.recycler.item.FindShopItme;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;

public class FindShopView extends AppRecyclerAdapter.ViewHolder<FindShopItme> {
    public FindShopView(AppRecyclerAdapter adapter, Context context, View itemView) {
        super(adapter, context, itemView);
    }
    @Override
    public boolean reuse() {
        return false;
    }
    @Override
    public int resourceId() {
        return R.layout.item_home_findshop;
    }

    @BoundView(R.id.home_findshop_recycler_view)
    private RecyclerView recyclerView;


    @Override
    public void load(int position, FindShopItme findShopItme) {
        // A new layout manager and adapter are built on every bind, so no adapter from an earlier
        // item stays attached to the inner list; this holder also returns false from reuse().
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        HomeFindShopItemAdapter homeFindShopItemAdapter = new HomeFindShopItemAdapter(context);
        homeFindShopItemAdapter.setList( findShopItme.list );
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(homeFindShopItemAdapter);
    }
}
