/*
 * Shows the commission detail list with pull-to-refresh and paging. Refresh reloads page 1 and
 * replaces the list. Load-more requests the next page only while the last response says more rows
 * exist, and appends them. The last response is kept in currentInfo for that paging check. The
 * request's onEnd stops both spinners after each request.
 */
package com.lc.lyg.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.lyg.R;
import com.lc.lyg.adapter.CommisionDetailAdapter;
import com.lc.lyg.conn.CommisionDetailGet;
import com.lc.lyg.view.AsyActivityView;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

/**
 * 佣金明细
 */

public class CommisionDetailsActivity extends BaseActivity {

    @BoundView(R.id.commisiondetail_rec)
    private XRecyclerView xRecyclerView;

    private CommisionDetailAdapter detailAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_commision_details);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("佣金明细");

        xRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        xRecyclerView.setAdapter(detailAdapter = new CommisionDetailAdapter(this));
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Resets to the first page. The call passes no type argument, and the success
                // callback replaces the list only when type is 0.
                commisionDetailGet.page = 1;
                commisionDetailGet.execute(context, false);
            }

            @Override
            public void onLoadMore() {
                // Example: with total 25 and per_page 10, current_page 2 gives 25 > 20 and loads
                // page 3. At page 3, 25 > 30 fails, so the spinners are simply stopped.
                if (currentInfo != null && currentInfo.total > currentInfo.current_page * currentInfo.per_page) {
                    commisionDetailGet.page = currentInfo.current_page + 1;
                    // Type 1 marks this as a page append for the success callback.
                    commisionDetailGet.execute(context, false, 1);
                } else {
                    xRecyclerView.loadMoreComplete();
                    xRecyclerView.refreshComplete();
                }
            }
        });

        commisionDetailGet.execute(this);
    }

    /**
     * Holds the latest page's paging numbers. It is null until the first response, which blocks
     * load-more.
     */
    private CommisionDetailGet.Info currentInfo;

    private CommisionDetailGet commisionDetailGet = new CommisionDetailGet(new AsyCallBack<CommisionDetailGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, Object o, CommisionDetailGet.Info info) throws Exception {
            currentInfo = info;
            // Type 0 covers the first load and refreshes: the list is replaced and an empty result
            // shows the empty view. Any other type appends.
            if (type == 0) {
                detailAdapter.setList(info.list);

                if (info.list.size() == 0) {
                    AsyActivityView.nothing(context, CommisionDetailGet.class);
                }
            } else {
                detailAdapter.addList(info.list);
            }
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // Runs after each request, so both the refresh and load-more indicators stop in every
            // case.
            xRecyclerView.loadMoreComplete();
            xRecyclerView.refreshComplete();
        }
    });

}
