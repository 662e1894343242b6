/*
 * Shows a points balance and a paged two-column grid of entries from IntergalGet, under a header
 * inflated from item_intergal_title and bound to this activity's fields. Each response sets the
 * balance text, stores addressBean and dateBean, and passes addressBean to the adapter. It also
 * makes the header background visible. The page metadata in dateBean drives onLoadMore. Header
 * clicks open the earning and detail screens, and the right title button opens the rules page.
 * IntergalChangeCallBack reruns page 1 the same way pull-to-refresh does.
 */
package com.lc.lyg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.lyg.R;
import com.lc.lyg.adapter.IntergalDetailAdapter;
import com.lc.lyg.conn.IntergalGet;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

public class IntegraActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.item_integral_balance)
    private TextView balance;
    /**
     * These click-enabled views route to onClick. They sit in the inflated header, which is bound
     * explicitly in onAsyLayoutInit.
     */
    @BoundView(isClick = true, value = R.id.item_integral_points)
    private TextView points;
    @BoundView(isClick = true, value = R.id.item_integral_integraldetails)
    private TextView integraldetails;
    @BoundView(isClick = true, value = R.id.item_integral_bg)
    private View headview;
    private IntergalDetailAdapter intergalDetailAdapter;
    @BoundView(R.id.integral_xrecycler)
    private XRecyclerView recyclerView;
    /**
     * Paging metadata from the latest response; it is null until the first one arrives.
     */
    public IntergalGet.Info.DateBean currentInfo;
    public IntergalGet.Info.AddressBean addressBean;
    private IntergalGet intergalGet = new IntergalGet(new AsyCallBack<IntergalGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, Object object, IntergalGet.Info data) throws Exception {
            balance.setText(data.integral);
            addressBean = data.addressBean;
            currentInfo = data.dateBean;
            intergalDetailAdapter.setDate(data.addressBean);
            headview.setVisibility(View.VISIBLE);
            // Type 0 replaces the grid; a non-zero type, as from load-more passing 1, appends to
            // it.
            if (type == 0)
                intergalDetailAdapter.setList(data.dateBean.list);
            else {
                intergalDetailAdapter.addList(data.dateBean.list);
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
        setContentViewAsy(R.layout.activity_integra);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("积分");
        setRightName("积分规则");
        // Registers the callback object whose integralCallBack reloads page 1.
        setAppCallBack(new IntergalChangeCallBack());
        recyclerView.setAdapter(intergalDetailAdapter = new IntergalDetailAdapter(context));
        recyclerView.setLayoutManager(intergalDetailAdapter.gridLayoutManager(context, 2));
        // The header is inflated without a parent, scaled by ScaleScreenHelperFactory, then bound
        // to this activity so its annotated fields and click handlers resolve. Adding it as an
        // XRecyclerView header places it above the grid.
        recyclerView.addHeaderView(BoundViewHelper.boundView(this, ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) getLayoutInflater().inflate(R.layout.item_intergal_title, null))));
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                intergalGet.page = 1;
                intergalGet.execute(context, false, 0);
            }

            @Override
            public void onLoadMore() {
                // Example: total 25, per_page 10 and current_page 2 gives 25 > 20, so page 3 is
                // requested.
                if (currentInfo != null && currentInfo.total > currentInfo.per_page * currentInfo.current_page) {
                    intergalGet.page = currentInfo.current_page + 1;
                    intergalGet.execute(context, false, 1);
                } else {
                    recyclerView.loadMoreComplete();
                    recyclerView.refreshComplete();
                }
            }
        });
        // The page is reset before the first request, the same way refresh does it.
        intergalGet.page = 1;
        intergalGet.execute(this);
    }

    @Override
    public void onRightClick(View v) {
        startVerifyActivity(IntegralRegulationActivity.class);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_integral_points:
                startActivity(new Intent(IntegraActivity.this, EarnIntegralActivity.class));
                break;
            case R.id.item_integral_integraldetails:
                startActivity(new Intent(IntegraActivity.this, IntergalDetailsActivity.class));
                break;
        }
    }

    public class IntergalChangeCallBack implements AppCallBack {
        /**
         * Package-private rather than an override; it reruns the first page with the same
         * arguments as pull-to-refresh.
         */
        void integralCallBack() {
            intergalGet.page = 1;
            intergalGet.execute(context, false, 0);
        }
    }
}
