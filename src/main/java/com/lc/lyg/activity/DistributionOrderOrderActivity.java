/*
 * Loads a paged list of distribution orders for the user id passed in the launching intent, and
 * lets the title bar's right button switch between two order types. One request object, asyGet, is
 * shared by the first load, pull-to-refresh, load-more and the type switch, and each of them
 * writes page and type into it before executing. The callback keeps the last response's paging
 * info for load-more, replaces or extends the adapter list, and stops both list spinners when a
 * request ends.
 */
package com.lc.lyg.activity;

import android.os.Bundle;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.lyg.R;
import com.lc.lyg.adapter.DistributionOrderLsitAdapter;
import com.lc.lyg.conn.MemberDistributionOrderListAsyGet;
import com.lc.lyg.conn.MemberDistributionOrderOrderListAsyGet;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

//分销订单
public class DistributionOrderOrderActivity extends BaseActivity {

    /**
     * Only "0" or "1"; onRightClick flips it, and every request copies it into asyGet.type.
     */
    private String asyType = "0";//当前网络请求类型
    private String user_id;//用户id
    @BoundView(R.id.distributionorderorder_recyclerview)
    private XRecyclerView recyclerView;
    private DistributionOrderLsitAdapter distributionOrderLsitAdapter;
    private MemberDistributionOrderListAsyGet.Info currentInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_distribution_order_order);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("分销订单");
        setRightName("交易中订单");
        user_id = getIntent().getStringExtra("user_id");

        recyclerView.setAdapter(distributionOrderLsitAdapter = new DistributionOrderLsitAdapter(this));
        recyclerView.setLayoutManager(distributionOrderLsitAdapter.verticalLayoutManager(this));
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                asyGet.page = "1";
                asyGet.type = asyType;
                asyGet.execute(DistributionOrderOrderActivity.this, false);
            }

            @Override
            public void onLoadMore() {
                // Paging check on the last response: with total 25, per_page 10 and current_page
                // 2, 25 > 20, so page 3 is requested; on page 3, 25 > 30 fails and the spinners
                // are just stopped. Before any success currentInfo is null, so nothing is fetched.
                if (currentInfo != null && currentInfo.total > (currentInfo.current_page * currentInfo.per_page)) {
                    asyGet.page = "" + (currentInfo.current_page + 1);
                    asyGet.type = asyType;
                    // The third argument 1 reaches onSuccess as type, so this page is appended to
                    // the list.
                    asyGet.execute(context, false, 1);
                } else {
                    recyclerView.loadMoreComplete();
                    recyclerView.refreshComplete();
                }
            }
        });


        // Written only here; later executions reuse the same object and keep this value.
        asyGet.user_id = user_id;
        asyGet.page = "1";
        asyGet.type = asyType;
        asyGet.execute(this);
    }

    @Override
    public void onRightClick(View view) {
        asyType = asyType.equals("0") ? "1" : "0";
        setRightName(asyType.equals("0")?"交易中订单":"已完成订单");
        asyGet.page = "1";
        asyGet.type = asyType;
        asyGet.execute(this);

    }

    /**
     * A field initializer, so the callback exists before onCreate; it relies on the adapter and
     * list view set up in onAsyLayoutInit.
     */
    private MemberDistributionOrderOrderListAsyGet asyGet = new MemberDistributionOrderOrderListAsyGet(new AsyCallBack<MemberDistributionOrderListAsyGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, Object o, MemberDistributionOrderListAsyGet.Info info) throws Exception {
            currentInfo = info;
            if(type == 0){
                distributionOrderLsitAdapter.setList(info.list);
            }else{
                distributionOrderLsitAdapter.addList(info.list);
            }

        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();

        }
    });
}
