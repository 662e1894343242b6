/*
 * Shows a paged list of distribution orders for one user, with a nickname and commission from the
 * launching Intent written into the two header text views. A single request object carries user_id
 * and page. onAsyLayoutInit builds the adapter and loading listener before firing page 1. The
 * shared callback replaces the list when the call type is 0 and appends it for any other type. The
 * last successful response is kept so load-more can tell whether another page exists.
 */
package com.lc.lyg.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.lyg.R;
import com.lc.lyg.adapter.MyDistributionOrderLsitAdapter;
import com.lc.lyg.conn.MemberMyDistributionOrderListAsyGet;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

public class MyDistributionOrderActivit extends BaseActivity {

    @BoundView(R.id.mydistributionorder_rl)
    private ViewGroup viewGroup;

    @BoundView(R.id.mydistributionorder_recyclerview)
    private XRecyclerView recyclerView;

    private MyDistributionOrderLsitAdapter adapter;

    /**
     * Paging data from the last successful response; it stays null until the first success, so
     * load-more only closes the footer before then.
     */
    private MemberMyDistributionOrderListAsyGet.Info currentInfo;

    private MemberMyDistributionOrderListAsyGet asyGet = new MemberMyDistributionOrderListAsyGet(new AsyCallBack<MemberMyDistributionOrderListAsyGet.Info>() {

        @Override
        public void onSuccess(String toast, int type, Object o, MemberMyDistributionOrderListAsyGet.Info info) throws Exception {
            currentInfo = info;
            // Load-more passes type 1, so its pages are appended; a type of 0 replaces the whole
            // list.
            if (type == 0) {
                adapter.setList(info.list);
            } else {
                adapter.addList(info.list);
            }
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // Both stop calls run at the end of every request, success or failure, so whichever
            // indicator was started is cleared.
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_my_distribution_order);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("分销订单");

        ((TextView) viewGroup.getChildAt(0)).setText("昵称 : " + getIntent().getStringExtra("nickname"));
        ((TextView) viewGroup.getChildAt(1)).setText("佣金 : " + getIntent().getStringExtra("brokerage") + "元");

        recyclerView.setAdapter(adapter = new MyDistributionOrderLsitAdapter(this));
        recyclerView.setLayoutManager(adapter.verticalLayoutManager(this));
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                asyGet.page = "1";
                asyGet.execute(MyDistributionOrderActivit.this,false);
            }

            @Override
            public void onLoadMore() {
                // Another page exists only while total exceeds current_page times per_page: total
                // 25, current_page 2, per_page 10 gives 25 > 20, so page "3" is requested; at
                // current_page 3, 25 > 30 fails and the footer is just closed.
                if (currentInfo != null && currentInfo.total > currentInfo.current_page * currentInfo.per_page) {
                    asyGet.page = currentInfo.current_page + 1 + "";
                    asyGet.execute(MyDistributionOrderActivit.this,false,1);
                } else {
                    recyclerView.loadMoreComplete();
                    recyclerView.refreshComplete();
                }
            }
        });
        // user_id is set once before the first request, and refresh and load-more reuse it
        // unchanged.
        asyGet.user_id = getIntent().getStringExtra("user_id");
        asyGet.page = "1";
        asyGet.execute(this);

    }
}
