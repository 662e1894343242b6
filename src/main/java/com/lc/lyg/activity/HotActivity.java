/*
 * Loads a list of items once the asynchronous layout is ready and shows them in a three-column
 * grid. The request starts in onAsyLayoutInit, and only its success callback creates the adapter
 * and attaches it with its grid manager, so the recycler view has no adapter until data arrives.
 */
package com.lc.lyg.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.lc.lyg.R;
import com.lc.lyg.adapter.HotAdapter;
import com.lc.lyg.conn.HotMarketMarketTypeGet;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.List;

public class HotActivity extends BaseActivity {

    @BoundView(R.id.hot_recycler_view)
    private RecyclerView recyclerView;
    private HotAdapter adapter;

    /**
     * Each success creates a new adapter and replaces any earlier one, then fills it with the
     * returned items.
     */
    private HotMarketMarketTypeGet hotMarketMarketTypeGet = new HotMarketMarketTypeGet(new AsyCallBack<List<AppRecyclerAdapter.Item>>() {
        @Override
        public void onSuccess(String toast, int type, List<AppRecyclerAdapter.Item> data) throws Exception {
            recyclerView.setAdapter(adapter = new HotAdapter(context));
            recyclerView.setLayoutManager(adapter.gridLayoutManager(context, 3));
            adapter.setList(data);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_hot);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("热门市场");

        hotMarketMarketTypeGet.execute(this);
    }

}
