/*
 * Shows a paged promotion list in an XRecyclerView. The first page loads when the layout is ready.
 * Pull-to-refresh reloads page 1, and load-more asks for the next page. The type argument tells
 * the one shared callback whether to replace the list (0) or append to it. currentInfo holds the
 * last response's paging fields, which decide whether another page exists.
 */
package com.lc.lyg.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.lyg.R;
import com.lc.lyg.adapter.PromotionAdapter;
import com.lc.lyg.conn.PromotionProListGet;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

public class PromotionActivity extends BaseActivity {
    @BoundView(R.id.promotion_recycler_view)
    private XRecyclerView xRecyclerView;
    private PromotionAdapter promotionAdapter;
    private PromotionProListGet promotionProListGet = new PromotionProListGet(new AsyCallBack<PromotionProListGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, PromotionProListGet.Info info) throws Exception {
            // Keeps the paging data from the latest page for onLoadMore.
            currentInfo = info;
            if (type == 0) {
                promotionAdapter.setList(info.list);
            } else {
                promotionAdapter.addList(info.list);
            }

        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // Both spinners are stopped because one callback serves both refresh and load-more.
            xRecyclerView.loadMoreComplete();
            xRecyclerView.refreshComplete();
        }

    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_promotion);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("热点");
        xRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        xRecyclerView.setAdapter(promotionAdapter = new PromotionAdapter(this));
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                promotionProListGet.page = 1;
                promotionProListGet.execute(context, false);
            }

            @Override
            public void onLoadMore() {
                // currentInfo is null until the first response. Example: total 25, current_page 2,
                // per_page 10 gives 25 > 20, so page 3 is requested. With current_page 3, 25 > 30
                // is false and the spinners just stop.
                if (currentInfo != null && currentInfo.total > currentInfo.current_page * currentInfo.per_page) {
                    promotionProListGet.page = currentInfo.current_page + 1;
                    // The third argument 1 arrives as type 1, so the callback appends.
                    promotionProListGet.execute(context, false, 1);
                } else {
                    xRecyclerView.loadMoreComplete();
                    xRecyclerView.refreshComplete();
                }
            }
        });

        // The initial load uses type 0, so it replaces the list.
        promotionProListGet.execute(this);
    }

    private PromotionProListGet.Info currentInfo;
}
