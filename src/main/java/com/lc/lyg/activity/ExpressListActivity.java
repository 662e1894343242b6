/*
 * Lists shipping companies for the user to choose from. The whole list is fetched when the screen
 * opens and again on pull-to-refresh. There is no paging, so load-more is ended at once. Callers
 * open the screen through StartActivity, which stores their callback in a static field where other
 * code can reach it.
 */
package com.lc.lyg.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.lyg.R;
import com.lc.lyg.adapter.ExpressListAdapter;
import com.lc.lyg.conn.ExpressListGet;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

/**
 * 物流公司列表
 */

public class ExpressListActivity extends BaseActivity {
    @BoundView(R.id.express_xrecyclerview)
    private XRecyclerView xRecyclerView;
    private ExpressListAdapter adapter;
    /**
     * Static, so it outlives the activity instance and is overwritten by each StartActivity call.
     */
    public static ExpressCallBack ExpressCallBack;
    private ExpressListGet.Info currentInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_express_list);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("选择物流公司");

        xRecyclerView.setAdapter(adapter = new ExpressListAdapter(this));
        xRecyclerView.setLayoutManager(adapter.verticalLayoutManager(this));
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                expressListGet.execute(ExpressListActivity.this);
            }

            @Override
            public void onLoadMore() {
                // No further pages exist; stop the indicators straight away.
                xRecyclerView.loadMoreComplete();
                xRecyclerView.refreshComplete();
            }
        });

        expressListGet.execute(this);
    }

    /**
     * Stores the callback before starting the activity so it is in place when the screen opens.
     */
    public static void StartActivity(Context context, ExpressCallBack expressCallBack) {
        ExpressCallBack = expressCallBack;
        context.startActivity(new Intent(context, ExpressListActivity.class));
    }

    public interface ExpressCallBack {
        void onAddress(ExpressListAdapter.ExpressBean expressBean);
    }

    private ExpressListGet expressListGet = new ExpressListGet(new AsyCallBack<ExpressListGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, Object o, ExpressListGet.Info info) throws Exception {
            currentInfo = info;
            // Each response hands the full list to the adapter.
            adapter.setList(info.list);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // Stops both indicators once the request ends, whichever one triggered it.
            xRecyclerView.loadMoreComplete();
            xRecyclerView.refreshComplete();
        }
    });
}
