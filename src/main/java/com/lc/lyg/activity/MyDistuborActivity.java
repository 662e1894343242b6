/*
 * Lists distributors under three level tabs, using one request object whose level and page fields
 * say which tab and page to fetch. Tab clicks and pull-to-refresh both go through OnClick, which
 * restyles the tabs, records the level, resets to page 1 and executes. Load-more reuses the stored
 * level and the paging data from the last response. The shared callback rewrites the three tab
 * counts on success and zeroes them on failure. It also replaces or appends the list according to
 * the call type, and the tab bar becomes visible once the first request ends.
 */
package com.lc.lyg.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.lyg.R;
import com.lc.lyg.adapter.MyDistributionLsitAdapter;
import com.lc.lyg.conn.MemberDistributionListAsyGet;
import com.lc.lyg.conn.MemberMyDistributionListAsyGet;
import com.lc.lyg.view.AsyActivityView;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

public class MyDistuborActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(R.id.mydistribution_tab)
    private View tabView;

    @BoundView(isClick = true, value = R.id.mydistribution_level_one)
    private ViewGroup levelOne;

    @BoundView(isClick = true, value = R.id.mydistribution_level_two)
    private ViewGroup levelTwo;

    @BoundView(isClick = true, value = R.id.mydistribution_level_three)
    private ViewGroup levelThree;

    @BoundView(R.id.mydistribution_recyclerview)
    private XRecyclerView recyclerView;

    private MyDistributionLsitAdapter distributionLsitAdapter;

    /**
     * Paging data from the last success; null before any success, in which case load-more only
     * closes its indicators.
     */
    private MemberDistributionListAsyGet.Info.DistributionBean currentDistributionBean;
    /**
     * Currently selected level, "1", "2" or "3", kept in step with the request's level; onRefresh
     * reads it to re-run the same tab.
     */
    private String level = "1";

    private MemberMyDistributionListAsyGet distributionListAsyGet = new MemberMyDistributionListAsyGet(new AsyCallBack<MemberDistributionListAsyGet.Info>() {

        @Override
        public void onSuccess(String toast, int type, Object o, MemberDistributionListAsyGet.Info info) throws Exception {
            // Tab counts are rewritten on every success, including appended load-more pages.
            currentDistributionBean = info.distributionBean;
            ((TextView) levelOne.getChildAt(0)).setText("一级(" + info.levelBean.one_level + ")");
            ((TextView) levelTwo.getChildAt(0)).setText("二级(" + info.levelBean.two_level + ")");
            ((TextView) levelThree.getChildAt(0)).setText("三级(" + info.levelBean.three_level + ")");
            if (type == 0) {
                distributionLsitAdapter.setList(info.distributionBean.list);
                // Only a replacing load with an empty list calls AsyActivityView.nothing; an empty
                // appended page does not.
                if(info.distributionBean.list.size()==0){
                    AsyActivityView.nothing(context,MemberMyDistributionListAsyGet.class);
                }
            } else {
                distributionLsitAdapter.addList(info.distributionBean.list);
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            // On failure the counts drop to zero but the list already shown is left as it is.
            super.onFail(toast, type);
            ((TextView) levelOne.getChildAt(0)).setText("一级(0)");
            ((TextView) levelTwo.getChildAt(0)).setText("二级(0)");
            ((TextView) levelThree.getChildAt(0)).setText("三级(0)");
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
            // The tab bar is shown after the first request ends, whether it succeeded or failed.
            tabView.setVisibility(View.VISIBLE);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_my_distubor);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("分销商");
        // Selects the first tab and starts the first request before the adapter is created on the
        // next line; the success callback uses distributionLsitAdapter, so that field must be
        // assigned before any response is handled.
        onClick(levelOne);
        recyclerView.setAdapter(distributionLsitAdapter = new MyDistributionLsitAdapter(this));
        recyclerView.setLayoutManager(distributionLsitAdapter.verticalLayoutManager(this));
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh re-selects the tab matching level with done set to false, so OnClick
                // executes with the extra false argument instead of the plain form.
                switch (level) {
                    case "1":
                        OnClick(levelOne, false);
                        break;
                    case "2":
                        OnClick(levelTwo, false);
                        break;
                    case "3":
                        OnClick(levelThree, false);
                        break;
                }
            }

            @Override
            public void onLoadMore() {
                // Same page test as the other lists: total 12, current_page 1, per_page 10 gives
                // 12 > 10, so page "2" of the current level is requested with type 1 and appended.
                if (currentDistributionBean != null && currentDistributionBean.total > currentDistributionBean.current_page * currentDistributionBean.per_page) {
                    distributionListAsyGet.level = level;
                    distributionListAsyGet.page = currentDistributionBean.current_page + 1 + "";
                    distributionListAsyGet.execute(context,false,1);
                } else {
                    recyclerView.loadMoreComplete();
                    recyclerView.refreshComplete();
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Any id other than the three tabs is ignored.
        switch (v.getId()) {
            case R.id.mydistribution_level_one:
                OnClick(levelOne, true);
                break;
            case R.id.mydistribution_level_two:
                OnClick(levelTwo, true);
                break;
            case R.id.mydistribution_level_three:
                OnClick(levelThree, true);
                break;
        }
    }

    /**
     * Clears the style on all three tabs, then highlights v, sets level and request level, resets
     * the page to "1" and executes; done picks execute(this) for clicks and execute(this, false)
     * for refresh. A view that is not one of the tabs leaves every tab unhighlighted and fetches
     * nothing.
     */
    public void OnClick(View v, boolean done) {
        setTab(levelOne, false);
        setTab(levelTwo, false);
        setTab(levelThree, false);

        switch (v.getId()) {
            case R.id.mydistribution_level_one:
                setTab(levelOne, true);
                // The chained assignment keeps the activity's level and the request's level
                // identical.
                level = distributionListAsyGet.level = "1";
                distributionListAsyGet.page = "1";
                if (done)
                    distributionListAsyGet.execute(this);
                else
                    distributionListAsyGet.execute(this, false);
                break;
            case R.id.mydistribution_level_two:
                setTab(levelTwo, true);
                level = distributionListAsyGet.level = "2";
                distributionListAsyGet.page = "1";
                if (done)
                    distributionListAsyGet.execute(this);
                else
                    distributionListAsyGet.execute(this, false);
                break;
            case R.id.mydistribution_level_three:
                setTab(levelThree, true);
                level = distributionListAsyGet.level = "3";
                distributionListAsyGet.page = "1";
                if (done)
                    distributionListAsyGet.execute(this);
                else
                    distributionListAsyGet.execute(this, false);
                break;
        }
    }

    /**
     * Child 0 of each tab is the label and child 1 the underline: a selected tab gets e7 on both,
     * an unselected one gets s72 text and an eight0 line. Any exception, such as a tab with fewer
     * children, is swallowed and leaves that tab's style as it was.
     */
    private void setTab(ViewGroup viewGroup, boolean done) {
        try {
            if (done) {
                ((TextView) viewGroup.getChildAt(0)).setTextColor(getResources().getColor(R.color.e7));
                viewGroup.getChildAt(1).setBackgroundColor(getResources().getColor(R.color.e7));
            } else {
                ((TextView) viewGroup.getChildAt(0)).setTextColor(getResources().getColor(R.color.s72));
                viewGroup.getChildAt(1).setBackgroundColor(getResources().getColor(R.color.eight0));
            }
        } catch (Exception e) {
        }
    }
}
