/*
 * Shows the user's coupons under three tabs, paging them from one shared CouponListGet request
 * into a CouponAdapter shown by an XRecyclerView. A tab tap restyles the tabs, tells the adapter
 * which tab it serves, resets the request's page, status and time fields and sends it.
 * Pull-to-refresh and load-more reuse whatever status and time the last tab set. Every successful
 * response rewrites the three tab labels with per-status counts, stores its paging data in
 * currentInfo, and either replaces or appends the list. The first request is the simulated tap at
 * the end of onAsyLayoutInit, after the adapter exists.
 */
package com.lc.lyg.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.lyg.R;
import com.lc.lyg.adapter.CouponAdapter;
import com.lc.lyg.conn.CouponListGet;
import com.lc.lyg.view.AsyActivityView;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

public class CouponActivity extends BaseActivity implements View.OnClickListener {
    private CouponAdapter adapter;
    @BoundView(R.id.coupon_xrecyclerview)
    private XRecyclerView xRecyclerView;
    @BoundView(isClick = true, value = R.id.coupon_tab_unuse)
    private ViewGroup unuse;
    @BoundView(isClick = true, value = R.id.coupon_tab_usedhistory)
    private ViewGroup usedhistory;
    @BoundView(isClick = true, value = R.id.coupon_tab_stale)
    private ViewGroup stale;
    @BoundView(R.id.coupon_tab)
    private View tabView;
    /**
     * Paging data from the latest successful response; it stays null until one arrives, and
     * onLoadMore then requests nothing.
     */
    private CouponListGet.Info currentInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_coupon);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("优惠券");
        setRightName("使用规则");
        xRecyclerView.setAdapter(adapter = new CouponAdapter(this));
        xRecyclerView.setLayoutManager(adapter.verticalLayoutManager(this));
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh keeps the current status and time filter and only restarts the page
                // number at 1.
                couponlist.page = 1;
                couponlist.execute(CouponActivity.this, false);
            }

            @Override
            public void onLoadMore() {
                // More pages exist only while total exceeds the rows already covered: with total
                // 25 and per_page 10, current_page 2 gives 25 > 20 and page 3 is requested, while
                // current_page 3 gives 25 > 30, which fails.
                if (currentInfo != null && currentInfo.total > currentInfo.current_page * currentInfo.per_page) {
                    couponlist.page = currentInfo.current_page + 1;
                    // Passing 1 as the type sends the response down onSuccess's append branch.
                    couponlist.execute(CouponActivity.this, false, 1);
                } else {
                    // No request is sent on this path, so onEnd will not run and both indicators
                    // must be stopped here.
                    xRecyclerView.loadMoreComplete();
                    xRecyclerView.refreshComplete();
                }
            }
        });
        // Simulates a tap on the unused tab, so the first load gets the same tab styling and
        // filter setup as a user tap.
        onClick(unuse);
    }

    @Override
    public void onRightClick(View view) {
        startVerifyActivity(CouponRegulationsActivity.class);
    }

    /**
     * One request object serves tabs, refresh and load-more, and its page, status and time fields
     * persist between calls, so each caller sets page before executing.
     */
    private CouponListGet couponlist = new CouponListGet(new AsyCallBack<CouponListGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, Object o, CouponListGet.Info info) throws Exception {
            ((TextView) unuse.getChildAt(0)).setText(info.stat.unused.equals("0") ? "未使用( 0 )" : "未使用( " + info.stat.unused + " )");
            ((TextView) usedhistory.getChildAt(0)).setText(info.stat.been_used.equals("0") ? "使用记录( 0 )" : "使用记录( " + info.stat.been_used + " )");
            ((TextView) stale.getChildAt(0)).setText(info.stat.stale.equals("0") ? "已过期( 0 )" : "已过期( " + info.stat.stale + " )");
            currentInfo = info;
            // Type 0 replaces the list and shows the empty-state view when nothing came back; any
            // other type appends the next page.
            if (type == 0) {
                adapter.setList(info.list);
                if (info.list.size() == 0) {
                    AsyActivityView.nothing(context, CouponListGet.class);
                }
            } else {
                adapter.addList(info.list);
            }
        }

        // On failure the labels fall back to zero counts, while the list and currentInfo keep
        // their previous contents.
        @Override
        public void onFail(String toast, int type) throws Exception {
            ((TextView) unuse.getChildAt(0)).setText("未使用( 0 )");
            ((TextView) usedhistory.getChildAt(0)).setText("使用记录( 0 )");
            ((TextView) stale.getChildAt(0)).setText("已过期( 0 )");
        }

        // Makes the tab bar visible and stops both the refresh and load-more indicators, whichever
        // one started this call.
        @Override
        public void onEnd(String toast, int type) throws Exception {
            tabView.setVisibility(View.VISIBLE);
            xRecyclerView.refreshComplete();
            xRecyclerView.loadMoreComplete();
        }
    });

    /**
     * Styles a tab's first child, which must be a TextView, as selected or unselected; any
     * exception is caught and ignored, leaving that tab as it was.
     */
    private void setTab(ViewGroup viewGroup, boolean isSelect) {
        try {
            TextView view = (TextView) viewGroup.getChildAt(0);
            if (isSelect) {
                view.setTextColor(getResources().getColor(R.color.e7));
                view.setBackgroundResource(R.drawable.layer_yellow_solid_gray_bottom);
            } else {
                view.setTextColor(getResources().getColor(R.color.s72));
                view.setBackgroundColor(getResources().getColor(R.color.eight0));
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View v) {
        // All three tabs are cleared first and then the tapped one is marked, so only one tab
        // looks selected.
        setTab(unuse, false);
        setTab(usedhistory, false);
        setTab(stale, false);
        setTab((ViewGroup) v, true);
        switch (v.getId()) {
            // Unused sends status 0 and time 0, used history sends status 1 and time 0, and
            // expired sends status 0 and time 1; the adapter's setUnused index is 0, 1 or 2 to
            // match.
            case R.id.coupon_tab_unuse:
                adapter.setUnused(0);
                couponlist.page = 1;
                couponlist.status = "0";
                couponlist.time = "0";
                couponlist.execute(this);
                break;
            case R.id.coupon_tab_usedhistory:
                setTab(usedhistory, true);
                adapter.setUnused(1);
                couponlist.page = 1;
                couponlist.status = "1";
                couponlist.time = "0";
                couponlist.execute(this);
                break;
            case R.id.coupon_tab_stale:
                setTab(stale, true);
                adapter.setUnused(2);
                couponlist.page = 1;
                couponlist.status = "0";
                couponlist.time = "1";
                couponlist.execute(this);
                break;
        }
    }
}
