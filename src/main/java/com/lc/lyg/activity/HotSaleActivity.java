/*
 * Shows a paged, pull-to-refresh list from HotSaleHotListGet. onAsyLayoutInit attaches the adapter
 * and the loading listener, then fires the first request. The shared callback replaces the list
 * when type is 0 and appends otherwise. It keeps the latest page metadata in currentInfo so
 * onLoadMore can decide whether another page exists. onEnd stops both the refresh and load-more
 * indicators after every request.
 */
package com.lc.lyg.activity;

import android.os.Bundle;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.lyg.R;
import com.lc.lyg.adapter.HotSaleAdapter;
import com.lc.lyg.conn.HotSaleHotListGet;
import com.lc.lyg.view.AsyActivityView;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

public class HotSaleActivity extends BaseActivity {

    @BoundView(R.id.hot_sale_recycler_view)
    private XRecyclerView recyclerView;
    private HotSaleAdapter hotSaleAdapter;
    /**
     * Page metadata from the last response; while it is still null, onLoadMore only stops the
     * indicators.
     */
    private HotSaleHotListGet.Info currentInfo;

    private HotSaleHotListGet hotSaleHotListGet = new HotSaleHotListGet(new AsyCallBack<HotSaleHotListGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, HotSaleHotListGet.Info info) throws Exception {
            currentInfo = info;
            if (type == 0) {
                hotSaleAdapter.setList(info.list);
                // An empty first page switches the screen to the empty-state view.
                if (info.list.size() == 0) {
                    AsyActivityView.nothing(context, HotSaleHotListGet.class);
                }
            } else {
                hotSaleAdapter.addList(info.list);
            }
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            recyclerView.loadMoreComplete();
            recyclerView.refreshComplete();
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_hot_sale);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("热卖榜");

        recyclerView.setAdapter(hotSaleAdapter = new HotSaleAdapter(this));
        recyclerView.setLayoutManager(hotSaleAdapter.verticalLayoutManager(this));
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                hotSaleHotListGet.page = 1;
                hotSaleHotListGet.execute(context, false);
            }

            @Override
            public void onLoadMore() {
                // More pages exist while total exceeds pages loaded times page size. For example,
                // total 45, per_page 20 and current_page 2 gives 45 > 40, so page 3 is requested;
                // at page 3, 45 > 60 fails.
                if (currentInfo != null && currentInfo.total > currentInfo.current_page * currentInfo.per_page) {
                    hotSaleHotListGet.page = currentInfo.current_page + 1;
                    hotSaleHotListGet.execute(context, false, 1);
                } else {
                    recyclerView.loadMoreComplete();
                    recyclerView.refreshComplete();
                }
            }
        });

        hotSaleHotListGet.execute(this);
    }

}
