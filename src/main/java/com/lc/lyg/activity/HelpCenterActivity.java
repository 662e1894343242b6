/*
 * Shows the help-center list from HelpCenterListGet, loaded once when the layout is ready and
 * again on pull-to-refresh. The list has no paging, so load-more only stops the indicators.
 */
package com.lc.lyg.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.lyg.R;
import com.lc.lyg.adapter.HelpCenterListAdapter;
import com.lc.lyg.conn.HelpCenterListGet;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.view.asy.AsyViewLayout;

/**
 * 帮助中心
 */
public class HelpCenterActivity extends BaseActivity {

    @BoundView(R.id.helpcenter_xrec)
    private XRecyclerView recyclerView;

    private HelpCenterListAdapter adapter;
    private HelpCenterListGet helpCenterListGet = new HelpCenterListGet(new AsyCallBack<HelpCenterListGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, Object o, HelpCenterListGet.Info info) throws Exception {
            // Each response replaces the whole list; an empty list switches to the "nothing" view
            // for this request type.
            adapter.setList(info.list);

            if (info.list.size() == 0) {
                AsyViewLayout.nothing(HelpCenterActivity.this, HelpCenterListGet.class);
            }
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // Runs on success and on failure, so both indicators always stop.
            recyclerView.loadMoreComplete();
            recyclerView.refreshComplete();
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_help_center);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("帮助中心");

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh fetches the whole list again with type 0.
                helpCenterListGet.execute(context, false, 0);
            }

            @Override
            public void onLoadMore() {
                // The endpoint is not paged, so load-more only stops both indicators.
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
            }
        });
        recyclerView.setAdapter(adapter = new HelpCenterListAdapter(this));
        helpCenterListGet.execute(context);
    }
}
