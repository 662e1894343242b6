/*
 * Shows the user's distributors in three level tabs, and the right title button toggles a
 * commission filter that is sent as the request type. OnClick(View, boolean) is the single way to
 * load page 1: it unhighlights all three tabs, highlights the chosen one, records the level in
 * both the field and the request, and executes. Tab taps, pull-to-refresh and the filter toggle
 * all go through it for the current level, and load-more reuses the stored paging data. The shared
 * callback updates the three tab counts, fills or extends the list, and reveals the tab bar when a
 * request ends.
 */
package com.lc.lyg.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.lyg.R;
import com.lc.lyg.adapter.DistributionLsitAdapter;
import com.lc.lyg.conn.MemberDistributionListAsyGet;
import com.lc.lyg.view.AsyActivityView;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

public class DistributorActivity extends BaseActivity implements View.OnClickListener {

    //一级二级三级分销
    @BoundView(value = R.id.distribution_level_one, isClick = true)
    private ViewGroup levelOne;
    @BoundView(value = R.id.distribution_level_two, isClick = true)
    private ViewGroup levelTwo;
    @BoundView(value = R.id.distribution_level_three, isClick = true)
    private ViewGroup levelThree;
    @BoundView(R.id.distribution_vg)
    private View tabview;
    @BoundView(R.id.distribution_recyclerview)
    private XRecyclerView recyclerView;
    /**
     * "1" or "0"; it starts at "1" to match the initial "产生佣金" label and is passed to the adapter
     * on each toggle.
     */
    private String asyType = "1";//当前网络请求类型
    /**
     * Always "1", "2" or "3", set only inside OnClick; refresh and the filter toggle read it to
     * reload the current tab.
     */
    private String level = "1";
    private DistributionLsitAdapter distributionLsitAdapter;
    /**
     * Paging info from the latest successful response; while it is null, load-more fetches
     * nothing.
     */
    private MemberDistributionListAsyGet.Info.DistributionBean currentDistributionBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_distributor);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("分销商");
        setRightName("产生佣金");

        // Selects level one and sends the first page request as the screen opens.
        onClick(levelOne);
        recyclerView.setAdapter(distributionLsitAdapter = new DistributionLsitAdapter(this));
        recyclerView.setLayoutManager(distributionLsitAdapter.verticalLayoutManager(this));
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh reloads page 1 of the current tab and passes false, so OnClick uses
                // execute(this, false) instead of execute(this).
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
                // Total 35, per_page 10 and current_page 3 give 35 > 30, so page 4 of the same
                // level and filter is requested; the third argument 1 makes onSuccess append it.
                if (currentDistributionBean != null && currentDistributionBean.total > (currentDistributionBean.current_page * currentDistributionBean.per_page)) {
                    distributionListAsyGet.level = level;
                    distributionListAsyGet.page = "" + (currentDistributionBean.current_page + 1);
                    distributionListAsyGet.type = asyType;
                    distributionListAsyGet.execute(context, false, 1);
                } else {
                    recyclerView.loadMoreComplete();
                    recyclerView.refreshComplete();
                }
            }
        });
    }

    @Override
    public void onRightClick(View view) {
        // Flipping the filter keeps the current level and reloads it from page 1; the adapter gets
        // the new type before the reload.
        asyType = asyType.equals("0") ? "1" : "0";
        distributionLsitAdapter.setType(asyType);
        setRightName(asyType.equals("0") ? "未产生佣金" : "产生佣金");
        switch (level) {
            case "1":
                OnClick(levelOne, true);
                break;
            case "2":
                OnClick(levelTwo, true);
                break;
            case "3":
                OnClick(levelThree, true);
                break;
        }
    }


    @Override
    public void onClick(View v) {
        // Maps a tapped tab to OnClick with true; ids other than the three tabs are ignored.
        switch (v.getId()) {
            case R.id.distribution_level_one:
                OnClick(levelOne, true);
                break;
            case R.id.distribution_level_two:
                OnClick(levelTwo, true);
                break;
            case R.id.distribution_level_three:
                OnClick(levelThree, true);
                break;
        }
    }

    /**
     * The flag chooses between execute(this) and execute(this, false); the three cases differ only
     * in tab view and level value. The chained assignment keeps the level field and the request's
     * level equal, which refresh and load-more depend on.
     */
    public void OnClick(View v, boolean is) {
        setTab(levelOne, false);
        setTab(levelTwo, false);
        setTab(levelThree, false);
        switch (v.getId()) {
            case R.id.distribution_level_one:
                setTab(levelOne, true);
                distributionListAsyGet.type = asyType;
                distributionListAsyGet.level = level = "1";
                distributionListAsyGet.page = "1";
                if (is) {
                    distributionListAsyGet.execute(this);
                } else {
                    distributionListAsyGet.execute(this, false);
                }
                break;
            case R.id.distribution_level_two:
                setTab(levelTwo, true);
                distributionListAsyGet.type = asyType;
                distributionListAsyGet.level = level = "2";
                distributionListAsyGet.page = "1";
                if (is) {
                    distributionListAsyGet.execute(this);
                } else {
                    distributionListAsyGet.execute(this, false);
                }
                break;
            case R.id.distribution_level_three:
                setTab(levelThree, true);
                distributionListAsyGet.type = asyType;
                distributionListAsyGet.level = level = "3";
                distributionListAsyGet.page = "1";
                if (is) {
                    distributionListAsyGet.execute(this);
                } else {
                    distributionListAsyGet.execute(this, false);
                }
                break;
        }
    }


    /**
     * Expects the tab's first child to be a TextView and its second an underline view; any
     * exception, such as from a different child layout, is swallowed and leaves that tab's colors
     * unchanged.
     */
    private void setTab(ViewGroup viewGroup, boolean is) {
        try {
            if (is) {
                ((TextView) viewGroup.getChildAt(0)).setTextColor(getResources().getColor(R.color.e7));
                viewGroup.getChildAt(1).setBackgroundColor(getResources().getColor(R.color.e7));
            } else {
                ((TextView) viewGroup.getChildAt(0)).setTextColor(getResources().getColor(R.color.s72));
                viewGroup.getChildAt(1).setBackgroundColor(getResources().getColor(R.color.eight0));
            }
        } catch (Exception exception) {
        }
    }

    private MemberDistributionListAsyGet distributionListAsyGet = new MemberDistributionListAsyGet(new AsyCallBack<MemberDistributionListAsyGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, Object o, MemberDistributionListAsyGet.Info info) throws Exception {

            // Tab labels take per-level counts from every response, appended pages included; a
            // one_level of 5 gives "一级(5)".
            currentDistributionBean = info.distributionBean;
            ((TextView) levelOne.getChildAt(0)).setText("一级(" + info.levelBean.one_level + ")");
            ((TextView) levelTwo.getChildAt(0)).setText("二级(" + info.levelBean.two_level + ")");
            ((TextView) levelThree.getChildAt(0)).setText("三级(" + info.levelBean.three_level + ")");

            if (type == 0) {
                distributionLsitAdapter.setList(info.distributionBean.list);
                // Only an empty first page triggers AsyActivityView's empty-state display for this
                // request class; an empty appended page does not.
                if(info.distributionBean.list.size() == 0){
                    AsyActivityView.nothing(context,MemberDistributionListAsyGet.class);
                }
            } else {
                distributionLsitAdapter.addList(info.distributionBean.list);
            }
        }

        // On failure the counts fall back to zero and the list keeps what it already shows.
        @Override
        public void onFail(String toast, int type) throws Exception {

            ((TextView) levelOne.getChildAt(0)).setText("一级(0)");
            ((TextView) levelTwo.getChildAt(0)).setText("二级(0)");
            ((TextView) levelThree.getChildAt(0)).setText("三级(0)");
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
            // The tab bar is shown once a request has ended.
            tabview.setVisibility(View.VISIBLE);
        }
    });
}
