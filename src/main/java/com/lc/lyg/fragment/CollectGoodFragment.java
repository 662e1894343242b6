/*
 * Shows the user's saved goods in a paged, pull-to-refresh list and lets them remove selected
 * entries. A list request built with "1" feeds the adapter. A type 0 response replaces the rows
 * and decides whether the empty view shows, and any other type appends a page. The bottom bar
 * drives select-all and removal: removal joins the chosen ids, sends the delete request, and on
 * success reloads page 1 and notifies MyFragment's callback. currentInfo keeps the last response
 * so load-more can work out the next page, and the inner callback hands the hosting activity the
 * adapter and a refresh hook.
 */
package com.lc.lyg.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.lyg.BaseApplication;
import com.lc.lyg.R;
import com.lc.lyg.activity.MyCollectActivity;
import com.lc.lyg.activity.NavigationActivity;
import com.lc.lyg.adapter.CollectGoodAdapter;
import com.lc.lyg.conn.MemberCollectCollectDelGet;
import com.lc.lyg.conn.MemberCollectCollectListGet;
import com.lc.lyg.view.CollectAllBarView;
import com.fenrilio.helper.adapter.AppCarAdapter;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.fragment.AppV4Fragment;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.List;

/**
 * 我的收藏-商品
 */
public class CollectGoodFragment extends AppV4Fragment {

    /**
     * Shown only when the first page comes back empty; its empty_go child is wired in
     * onActivityCreated to leave for the home tab.
     */
    @BoundView(R.id.emptyview)
    private View emptyView;

    private TextView goHome;

    /**
     * Set in CollectGoodCallBack.onShow and stays null if that lookup throws; every call through
     * it sits in a try block whose exceptions are ignored.
     */
    private MyCollectActivity.MyCollectCallBack myCollectCallBack;

    @BoundView(R.id.collect_good_all_bar)
    private CollectAllBarView collectAllBarView;

    @BoundView(R.id.collect_good_recycler_view)
    private XRecyclerView recyclerView;
    private CollectGoodAdapter collectGoodAdapter;
    /**
     * These callbacks only run after execute in onActivityCreated, and by then collectGoodAdapter
     * has been assigned.
     */
    private MemberCollectCollectListGet memberCollectCollectListGet = new MemberCollectCollectListGet("1", new AsyCallBack<MemberCollectCollectListGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, MemberCollectCollectListGet.Info info) throws Exception {
            // Stored for every response, first page or appended, so onLoadMore always compares
            // against the latest page numbers.
            currentInfo = info;
            if (type == 0) {
                currentInfo = info;
                collectGoodAdapter.setList(info.list);
                // When the first page is empty, pull-to-refresh is switched off; a non-empty first
                // page switches it back on.
                recyclerView.setPullRefreshEnabled(info.list.size() != 0);
                emptyView.setVisibility(info.list.size() == 0 ? View.VISIBLE : View.GONE);
            } else {
                // Later pages are appended, then selectAll(false) is called so the selection is
                // cleared after each added page.
                collectGoodAdapter.addList(info.list);
                collectGoodAdapter.selectAll(false);
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
                // A failed request hides the empty view, even when the list is still empty.
                emptyView.setVisibility(View.GONE);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // Both the refresh and the load-more indicators are stopped here, whichever kind of
            // request just ended.
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
        }
    });
    /**
     * Null until the first list response arrives; onLoadMore treats null as no further pages.
     */
    private MemberCollectCollectListGet.Info currentInfo;
    /**
     * Only success is handled: the list restarts from page 1 so the removed goods drop out of the
     * rows.
     */
    private MemberCollectCollectDelGet memberCollectCollectDelGet = new MemberCollectCollectDelGet(new AsyCallBack() {
        @Override
        public void onSuccess(String toast, int type, Object o, Object t1) throws Exception {
            UtilToast.show("取消收藏成功");
            memberCollectCollectListGet.page = 1;
            memberCollectCollectListGet.execute(getActivity());
            // Tells MyFragment's registered callback that collected goods changed; any exception
            // from the lookup, cast or call is swallowed, so an absent callback does not break
            // removal.
            try {
                ((MyFragment.CallBakc)BaseApplication.INSTANCE.getAppCallBack(MyFragment.class)).onMyCollectionGoods();
            }catch (Exception ignored){}

        }
    });

    @Override
    protected int layoutId() {
        return R.layout.fragment_collect_good;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The button is looked up inside the empty view, not in the fragment's root layout.
        goHome = (TextView) emptyView.findViewById(R.id.empty_go);
        goHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Calls finishActivity on the application and then asks NavigationActivity's
                    // callback to switch to home; errors from either step are ignored.
                    BaseApplication.INSTANCE.finishActivity();
                    ((NavigationActivity.NavigationCallBack) BaseApplication.INSTANCE.getAppCallBack(NavigationActivity.class)).onHome();
                }catch (Exception ignored){}
            }
        });
        collectAllBarView.setOnCollectAllCallBack(new CollectAllBarView.OnCollectAllCallBack() {
            @Override
            public void onCheckChange(boolean checked) {
                collectGoodAdapter.selectAll(checked);
            }

            @Override
            public void onCancel() {
                collectGoodAdapter.getSelected(new AppCarAdapter.OnSelectedCallBack() {
                    @Override
                    public void onSelected(List<AppCarAdapter.GoodItem> selects, int type) {
                        if (selects.size() == 0) {
                            UtilToast.show("请选择商品");
                        } else {
                            // Ids are joined with commas and the trailing comma is cut: ids 5 and
                            // 9 give "5,9," and then "5,9".
                            String temp = "";
                            for (int i = 0; i < selects.size(); i++) {
                                temp += (((CollectGoodAdapter.CollectGoodItem) selects.get(i)).id + ",");
                            }
                            if (temp.length() > 1) {
                                temp = temp.substring(0, temp.length() - 1);
                            }
                            // The joined ids are set on the shared delete request before execute,
                            // and the selected items go along with the call.
                            memberCollectCollectDelGet.id = temp;
                            memberCollectCollectDelGet.execute(getActivity(), selects);
                        }
                    }
                });
            }
        });
        // The adapter is created after the bar callbacks that use it are registered; those
        // callbacks only fire on user action, so the order holds.
        recyclerView.setAdapter(collectGoodAdapter = new CollectGoodAdapter(getActivity()));
        recyclerView.setLayoutManager(collectGoodAdapter.verticalLayoutManager(getActivity()));
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                memberCollectCollectListGet.page = 1;
                memberCollectCollectListGet.execute(getActivity());
            }

            @Override
            public void onLoadMore() {
                // More pages exist while total exceeds per_page times current_page. With total 25
                // and per_page 10, page 2 gives 25 > 20, so page 3 is requested; page 3 gives 25 >
                // 30, which is false, so the indicators are just stopped.
                if (currentInfo != null && currentInfo.total > currentInfo.per_page * currentInfo.current_page) {
                    memberCollectCollectListGet.page = currentInfo.current_page + 1;
                    memberCollectCollectListGet.execute(getActivity(),1,false);
                } else {
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                }
            }
        });
        // Entering or leaving delete mode shows or hides the bottom bar and hands the adapter to
        // the activity again; select-all changes keep the bar's check box in step.
        collectGoodAdapter.setShopCarCallBack(new AppCarAdapter.ShopCarCallBack() {
            @Override
            protected void onDeleteTypeChange(boolean delete) {
                try {
                    collectAllBarView.setVisibility(delete?View.VISIBLE:View.GONE);
                    myCollectCallBack.onAdapter(collectGoodAdapter);
                }catch (Exception ignored){}
            }

            @Override
            protected void onSelectAllChange(boolean isAll) {
                collectAllBarView.setCheck(isAll);
            }
        });
        // The first load starts only once the adapter exists, because onSuccess writes into it.
        memberCollectCollectListGet.execute(getActivity());
        // onShow runs at once to pass the adapter to the activity, and the returned object is
        // registered as this fragment's callback.
        setAppCallBack(new CollectGoodCallBack().onShow());
    }

    public class CollectGoodCallBack implements AppCallBack{

        public  CollectGoodCallBack onShow(){
            try {
                myCollectCallBack = (MyCollectActivity.MyCollectCallBack) getAppCallBack(MyCollectActivity.class);
                myCollectCallBack.onAdapter(collectGoodAdapter);
            }catch (Exception ignored){}
            return this;
        }

        /**
         * Resets to page 1 before executing, so the response arrives as a first page and replaces
         * the rows.
         */
        public void refresh(){
            memberCollectCollectListGet.page = 1;
            memberCollectCollectListGet.execute(getActivity());
        }
    }
}
