/*
 * Shows the user's orders filtered by status tabs, using one request object whose page and status
 * fields are set before each execute. A tab click resets every tab's style, highlights the clicked
 * one, sets its status and loads page 1; refresh and load-more reuse whatever status is stored.
 * The first tab is chosen from the Intent's "type" extra. CallBakc is registered as the app
 * callback so that outside events can reload the status "3" or "6,7,8,9,10,11" list. The right
 * title icon opens SearchOrderActivity.
 */
package com.lc.lyg.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.lyg.BaseApplication;
import com.lc.lyg.R;
import com.lc.lyg.adapter.MyOrderAdapter;
import com.lc.lyg.conn.MemberOrderMyOrderGet;
import com.lc.lyg.view.AsyActivityView;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

public class MyOrderActivity extends BaseActivity {

    @BoundView(R.id.my_order_all)
    private TextView all;

    @BoundView(R.id.my_order_payment)
    private TextView payment;

    @BoundView(R.id.my_order_take)
    private TextView take;

    @BoundView(R.id.my_order_evaluate)
    private TextView evaluate;

    @BoundView(R.id.my_order_barter)
    private TextView barter;

    @BoundView(R.id.my_order_recycler_view)
    private XRecyclerView recyclerView;

    private MyOrderAdapter myOrderAdapter;
    private MemberOrderMyOrderGet.Info currentInfo;
    /**
     * One request object serves every tab, so the status set by the last onClick or CallBakc call
     * decides what refresh and load-more fetch.
     */
    private MemberOrderMyOrderGet memberOrderMyOrderGet = new MemberOrderMyOrderGet(new AsyCallBack<MemberOrderMyOrderGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, MemberOrderMyOrderGet.Info info) throws Exception {
            currentInfo = info;
            // On each success the adapter is given the status string held by the request at that
            // moment.
            myOrderAdapter.setStatus(memberOrderMyOrderGet.status);
            if (type == 0) {
                myOrderAdapter.setList(info.list);
                // The empty view is shown only when a replacing load returns no rows, not when an
                // appended page is empty.
                if (info.list.size() == 0) {
                    AsyActivityView.nothing(context, MemberOrderMyOrderGet.class);
                }
            } else {
                myOrderAdapter.addList(info.list);
            }
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_my_order);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setAppCallBack(new CallBakc());
        setTitleName("全部订单");
        setRightImage(R.mipmap.title_search);
        recyclerView.setAdapter(myOrderAdapter = new MyOrderAdapter(this));
        recyclerView.setLayoutManager(myOrderAdapter.verticalLayoutManager(this));
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                memberOrderMyOrderGet.page = 1;
                // page is a number here, and type 0 makes the success replace the list.
                memberOrderMyOrderGet.execute(context, false, 0);
            }

            @Override
            public void onLoadMore() {
                // total 30, current_page 3, per_page 10 gives 30 > 30 false, so no request is made
                // and only the indicators are closed.
                if (currentInfo != null && currentInfo.total > currentInfo.current_page * currentInfo.per_page) {
                    memberOrderMyOrderGet.page = currentInfo.current_page + 1;
                    memberOrderMyOrderGet.execute(context, false, 1);
                } else {
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                }
            }
        });
        // The launching Intent must carry a "type" extra, since a switch on a null String throws
        // NullPointerException; a value other than these five leaves no tab highlighted and loads
        // nothing.
        switch (getIntent().getStringExtra("type")) {
            case "all":
                onClick(all);
                break;
            case "0":
                onClick(payment);
                break;
            case "1":
                onClick(take);
                break;
            case "3":
                onClick(evaluate);
                break;
            case "6":
                onClick(barter);
                break;
        }
    }

    @Override
    public void onRightItemClick(View view) {
        startVerifyActivity(SearchOrderActivity.class);
    }

    /**
     * A selected tab gets e7 text and the layered bottom-border drawable; an unselected one gets
     * s72 text and a plain eight0 background.
     */
    public void setTab(TextView textView, boolean done) {
        if (done) {
            textView.setTextColor(getResources().getColor(R.color.e7));
            textView.setBackgroundResource(R.drawable.layer_yellow_solid_gray_bottom);
        } else {
            textView.setTextColor(getResources().getColor(R.color.s72));
            textView.setBackgroundColor(getResources().getColor(R.color.eight0));
        }
    }

    /**
     * view is cast to TextView, so only the five tab views should be passed in; an unknown id is
     * still highlighted but triggers no request.
     */
    public void onClick(View view) {
        setTab(all, false);
        setTab(payment, false);
        setTab(take, false);
        setTab(evaluate, false);
        setTab(barter, false);
        setTab((TextView) view, true);
        memberOrderMyOrderGet.page = 1;
        switch (view.getId()) {
            case R.id.my_order_all:
                memberOrderMyOrderGet.status = "all";
                memberOrderMyOrderGet.execute(context);
                break;
            case R.id.my_order_payment:
                memberOrderMyOrderGet.status = "0";
                memberOrderMyOrderGet.execute(context);
                break;
            case R.id.my_order_take:
                // Several tabs send more than one status code at once as a comma-separated string,
                // passed to the request unchanged.
                memberOrderMyOrderGet.status = "1,2";
                memberOrderMyOrderGet.execute(context);
                break;
            case R.id.my_order_evaluate:
                memberOrderMyOrderGet.status = "3";
                memberOrderMyOrderGet.execute(context);
                break;
            case R.id.my_order_barter:
                memberOrderMyOrderGet.status = "6,7,8,9,10,11";
                memberOrderMyOrderGet.execute(context);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the callback registered under MyOrderAdapter.MyOrderWXCallBack before the
        // activity is torn down.
        BaseApplication.INSTANCE.removeAppCallBack(MyOrderAdapter.MyOrderWXCallBack.class);
        super.onDestroy();
    }

    /**
     * Both methods reset to page 1 and reload a fixed status without changing which tab is
     * highlighted.
     */
    public class CallBakc implements AppCallBack {
        public void onDateChange() {
            memberOrderMyOrderGet.page = 1;
            memberOrderMyOrderGet.status = "3";
            memberOrderMyOrderGet.execute(context);
        }

        public void onRebarter() {
            memberOrderMyOrderGet.page = 1;
            memberOrderMyOrderGet.status = "6,7,8,9,10,11";
            memberOrderMyOrderGet.execute(context);
        }
    }
}
