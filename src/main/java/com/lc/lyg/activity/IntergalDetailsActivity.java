/*
 * Shows a paged list of points records, filtered by three tabs (all, obtained, spent), with a rule
 * screen behind the title bar's right button. One request object, detailsGet, is reused for every
 * load: its type and page fields are set just before each execute call. The execute call's last
 * argument tells the callback whether to replace the list (0) or append to it (1). asyType holds
 * the active filter, shared by tab clicks, pull-to-refresh and load-more. current_info keeps the
 * paging data of the latest response so load-more can decide whether another page exists.
 */
package com.lc.lyg.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.lyg.R;
import com.lc.lyg.adapter.IntegralDetailsAdapter;
import com.lc.lyg.conn.IntegralDetailsListGet;
import com.lc.lyg.view.AsyActivityView;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

public class IntergalDetailsActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_intergal_details);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("积分明细");
        setRightName("积分规则");
        // Passing the "all" tab through the click handler highlights it and requests page 1 with
        // filter 0.
        onClick(all);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.setAdapter(adapter = new IntegralDetailsAdapter(this));
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh reloads page 1 of the current filter with mode 0, so the adapter list is
                // replaced. An asyType outside 0–2 matches no case and sends no request.
                switch (asyType){
                    case 0:
                        asyType = 0;
                        detailsGet.type = "0";
                        detailsGet.page = "1";
                        detailsGet.execute(context, false, 0);
                        break;
                    case 1:
                        detailsGet.page = "1";
                        asyType = 1;
                        detailsGet.type = "1";
                        detailsGet.execute(context, false, 0);
                        break;
                    case 2:
                        detailsGet.page = "1";
                        asyType = 2;
                        detailsGet.type = "2";
                        detailsGet.execute(context, false, 0);
                        break;
                }
            }

            @Override
            public void onLoadMore() {
                // Example: total 45, per_page 20. On current_page 2, 45 > 40, so page 3 is
                // requested. On page 3, 45 > 60 fails, so the loading indicators are just stopped.
                // A null current_info, before any response arrives, also takes the stop branch.
                if (current_info != null && current_info.total > current_info.current_page * current_info.per_page) {
                    detailsGet.type = "" + asyType;
                    detailsGet.page = "" + (current_info.current_page + 1);
                    // Mode 1 makes onSuccess append this page instead of replacing the list.
                    detailsGet.execute(context, false, 1);
                } else {
                    recyclerView.loadMoreComplete();
                    recyclerView.refreshComplete();
                }
            }
        });
        // The start-up request uses asyType as it stands.
        detailsGet.type = "" + asyType;
        detailsGet.page = "1";
        detailsGet.execute(this);
    }

    @Override
    public void onRightClick(View view) {
        startVerifyActivity(IntegralRegulationActivity.class);
    }

    @BoundView(value = R.id.intergaldetails_xrecyclerview)
    private XRecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private IntegralDetailsAdapter adapter;
    /**
     * Each tab group is expected to hold a TextView label as child 0 and an indicator view as
     * child 1, as setTab relies on.
     */
    @BoundView(isClick = true, value = R.id.intergaldetails_tab_all)
    private ViewGroup all;
    @BoundView(isClick = true, value = R.id.intergaldetails_tab_obtain)
    private ViewGroup obtain;
    @BoundView(isClick = true, value = R.id.intergaldetails_tab_expend)
    private ViewGroup expend;
    @BoundView(value = R.id.intergaldetails_tab)
    private View tabView;


    /**
     * Paging data of the latest successful response, read only by onLoadMore.
     */
    private IntegralDetailsListGet.Info current_info;
    private int asyType = 0;
    //0所有，1获得，2消费
    private IntegralDetailsListGet detailsGet = new IntegralDetailsListGet(new AsyCallBack<IntegralDetailsListGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, Object o, IntegralDetailsListGet.Info info) throws Exception {
            current_info = info;
            // Mode 0 replaces the list and shows the empty-state view when the page has no
            // records. Any other mode appends.
            if (type == 0) {
                adapter.setList(info.list);
                if (info.list.size() == 0) {
                    AsyActivityView.nothing(context, IntegralDetailsListGet.class);
                }
            } else {
                adapter.addList(info.list);
            }
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            recyclerView.loadMoreComplete();
            recyclerView.refreshComplete();
            tabView.setVisibility(View.VISIBLE);
        }
    });

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.intergaldetails_tab_all:
                checkId(R.id.intergaldetails_tab_all);
                break;
            case R.id.intergaldetails_tab_obtain:
                checkId(R.id.intergaldetails_tab_obtain);
                break;
            case R.id.intergaldetails_tab_expend:
                checkId(R.id.intergaldetails_tab_expend);
                break;
        }
    }

    /**
     * Clears all three tabs first so only the chosen one stays highlighted, then reloads page 1
     * for its filter. An unknown id leaves every tab cleared and sends no request.
     */
    private void checkId(int id) {
        setTab(all, false);
        setTab(obtain, false);
        setTab(expend, false);
        switch (id) {
            case R.id.intergaldetails_tab_all:
                setTab(all, true);
                asyType = 0;
                detailsGet.type = "0";
                detailsGet.page = "1";
                detailsGet.execute(context, true, 0);
                break;
            case R.id.intergaldetails_tab_obtain:
                setTab(obtain, true);
                detailsGet.page = "1";
                asyType = 1;
                detailsGet.type = "1";
                detailsGet.execute(context, true, 0);
                break;
            case R.id.intergaldetails_tab_expend:
                setTab(expend, true);
                detailsGet.page = "1";
                asyType = 2;
                detailsGet.type = "2";
                detailsGet.execute(context, true, 0);
                break;
        }
    }

    /**
     * A selected tab gets the e7 color on both label text and indicator. Any exception, such as
     * child 0 not being a TextView, is swallowed, leaving that tab's look unchanged.
     */
    private void setTab(ViewGroup viewGroup, boolean isSelect) {
        try {
            if (isSelect) {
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
