/*
 * Shows a paged flash-sale list with a shared countdown. On the first page (type 0) it binds to
 * CountDownService, starts the countdown from the response's server times, registers a state
 * callback keyed by this class and only then fills the adapter. Later pages are appended. When the
 * service reports the sale has ended, the header text changes and the list is emptied.
 */
package com.lc.lyg.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.lyg.R;
import com.lc.lyg.adapter.SalesAdapter;
import com.lc.lyg.conn.LimitedLimitedListGet;
import com.lc.lyg.service.CountDownService;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

public class SalesActivity extends BaseActivity {
    @BoundView(R.id.sales_state)
    private TextView state;
    @BoundView(R.id.sales_recycler_view)
    private XRecyclerView recyclerView;

    /**
     * The latest page response, used by load-more to decide whether another page exists.
     */
    private LimitedLimitedListGet.Info currentInfo;

    private SalesAdapter adapter;

    private LimitedLimitedListGet limitedLimitedListGet = new LimitedLimitedListGet(new AsyCallBack<LimitedLimitedListGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, LimitedLimitedListGet.Info info) throws Exception {
            currentInfo = info;
            if (type == 0) {
                CountDownService.StartService(SalesActivity.this.context, new CountDownService.OnServiceCallBack() {
                    @Override
                    public void onService(CountDownService countDownService) {
                        // The countdown is driven by current_time and end_time from this response.
                        countDownService.countDown(info.current_time, info.end_time);
                        countDownService.addOnStateCallBack(SalesActivity.class, new CountDownService.OnStateCallBack() {
                            @Override
                            public void onState(boolean isState) {
                                state.setText(isState ? "距离结束" : "抢购结束");
                                // When the state turns false, the adapter's own list is cleared in
                                // place and redrawn, so the ended sale shows no items.
                                if (!isState) {
                                    adapter.getList().clear();
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        });
                        // The first page is shown only once the service callback runs, after the
                        // countdown and state callback are set up.
                        adapter.setList(info.list);
                    }
                });
            } else {
                // Load-more responses append to whatever the adapter currently holds.
                adapter.addList(info.list);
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
        setContentViewAsy(R.layout.activity_sales);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("限时抢购");
        ViewGroup viewGroup = (ViewGroup) getLayoutInflater().inflate(R.layout.heard_sales, null);

        // The inflated header is scaled by the screen helper and passed through BoundViewHelper
        // before being added above the list.
        recyclerView.addHeaderView(BoundViewHelper.boundView(this, ScaleScreenHelperFactory.getInstance().loadViewGroup(viewGroup)));
        recyclerView.setAdapter(adapter = new SalesAdapter(context));
        recyclerView.setLayoutManager(adapter.verticalLayoutManager(context));
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                limitedLimitedListGet.page = 1;
                limitedLimitedListGet.execute(SalesActivity.this.context, false);
            }

            @Override
            public void onLoadMore() {
                // This uses the same paging rule as the sale-price list: ask for current_page + 1
                // while total > current_page * per_page, and otherwise just stop both indicators.
                if (currentInfo != null && currentInfo.total > currentInfo.current_page * currentInfo.per_page) {
                    limitedLimitedListGet.page = currentInfo.current_page + 1;
                    limitedLimitedListGet.execute(SalesActivity.this.context, false, 1);
                } else {
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                }
            }
        });
        // The initial load of page one.
        limitedLimitedListGet.execute(this);
    }
}
