/*
 * Lists the member's distribution orders in an XRecyclerView, paged by one shared
 * MemberDistributionOrderListAsyGet whose responses replace or append the adapter's list. asyType
 * holds the current order type, "0" or "1", and the right title button toggles it and reloads page
 * 1. Every request copies asyType into the request before executing, so refresh and load-more stay
 * on the chosen type. currentInfo keeps the latest paging data, which load-more checks.
 */
package com.lc.lyg.activity;

import android.os.Bundle;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.lyg.R;
import com.lc.lyg.adapter.DistributionOrderLsitAdapter;
import com.lc.lyg.conn.MemberDistributionOrderListAsyGet;
import com.lc.lyg.view.AsyActivityView;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

public class DistributionOrderActivity extends BaseActivity {
    @BoundView(R.id.distributionorder_recyclerview)
    private XRecyclerView recyclerView;
    private DistributionOrderLsitAdapter distributionOrderLsitAdapter;
    private MemberDistributionOrderListAsyGet.Info currentInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_distribution_order);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("分销订单");
        setRightName("交易中订单");
        recyclerView.setAdapter(distributionOrderLsitAdapter = new DistributionOrderLsitAdapter(this));
        recyclerView.setLayoutManager(distributionOrderLsitAdapter.verticalLayoutManager(this));
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                asyGet.page = 1;
                asyGet.type = asyType;
                asyGet.execute(DistributionOrderActivity.this, false);
            }

            @Override
            public void onLoadMore() {
                // Another page exists only while total exceeds current_page times per_page: with
                // total 45 and per_page 20, page 2 gives 45 > 40, so page 3 is fetched.
                if (currentInfo != null && currentInfo.total > currentInfo.current_page * currentInfo.per_page) {
                    asyGet.page = currentInfo.current_page + 1;
                    asyGet.type = asyType;
                    // Type 1 makes onSuccess append rather than replace.
                    asyGet.execute(context, false, 1);
                } else {
                    // No request is sent here, so onEnd will not stop the indicators and they are
                    // stopped directly.
                    recyclerView.loadMoreComplete();
                    recyclerView.refreshComplete();
                }
            }
        });
        asyGet.page = 1;
        asyGet.type = asyType;
        asyGet.execute(this);
    }

    /**
     * As a field it is set when the object is built, before any request reads it.
     */
    private String asyType = "0";
    private MemberDistributionOrderListAsyGet asyGet = new MemberDistributionOrderListAsyGet(new AsyCallBack<MemberDistributionOrderListAsyGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, Object o, MemberDistributionOrderListAsyGet.Info info) throws Exception {
            currentInfo = info;
            // Type 0 replaces the list and shows the empty-state view for an empty result; other
            // types append.
            if (type == 0) {
                distributionOrderLsitAdapter.setList(info.list);
                if (info.list.size() == 0) {
                    AsyActivityView.nothing(context, MemberDistributionOrderListAsyGet.class);
                }
            } else {
                distributionOrderLsitAdapter.addList(info.list);
            }
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
        }
    });

    @Override
    public void onRightClick(View view) {
        // Flips between "0" and "1", and the label is picked from the new value, so it changes
        // along with the type.
        asyType = asyType.equals("0") ? "1" : "0";
        setRightName(asyType.equals("0") ? "交易中订单" : "已完成订单");
        // A type switch restarts at page 1 with the plain execute, the same way as the first load.
        asyGet.page = 1;
        asyGet.type = asyType;
        asyGet.execute(this);
    }
}
