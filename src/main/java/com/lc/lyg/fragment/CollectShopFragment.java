/*
 * Shows the user's saved shops in a paged, pull-to-refresh list and removes selected shops after a
 * confirmation dialog. The list request is built with "2". A type 0 response replaces the rows and
 * sets the empty view, and any other type appends a page. The bottom bar toggles select-all and
 * starts removal: it joins the selected ids, asks for confirmation, and sends the delete request,
 * which on success reloads from page 1 and notifies MyFragment's callback. currentInfo holds the
 * last response for paging, and the inner callback gives the hosting activity the adapter and a
 * refresh hook.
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
import com.lc.lyg.adapter.CollectShopAdapter;
import com.lc.lyg.conn.MemberCollectCollectDelGet;
import com.lc.lyg.conn.MemberCollectCollectListGet;
import com.lc.lyg.dialog.AffirmDialog;
import com.lc.lyg.view.CollectAllBarView;
import com.fenrilio.helper.adapter.AppCarAdapter;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.fragment.AppV4Fragment;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.List;

/**
 * 我的收藏-店铺
 */
public class CollectShopFragment extends AppV4Fragment {

    /**
     * Made visible only when the first page of shops is empty; its empty_go child leads back to
     * the home tab.
     */
    @BoundView(R.id.emptyview)
    private View emptyView;

    private TextView goHome;
    /**
     * Filled in by CollectShopCallBack.onShow; if that lookup throws, it stays null and the
     * guarded calls through it are skipped by their catch blocks.
     */
    private MyCollectActivity.MyCollectCallBack myCollectCallBack;

    @BoundView(R.id.collect_shop_all_bar)
    private CollectAllBarView collectAllBarView;

    @BoundView(R.id.collect_shop_recycler_view)
    private XRecyclerView recyclerView;
    private CollectShopAdapter collectShopAdapter;
    /**
     * Callbacks fire only after the first execute in onActivityCreated, once collectShopAdapter
     * has been assigned.
     */
    private MemberCollectCollectListGet memberCollectCollectListGet = new MemberCollectCollectListGet("2", new AsyCallBack<MemberCollectCollectListGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, MemberCollectCollectListGet.Info info) throws Exception {
            // Saved for every response, so paging always uses the most recently loaded page's
            // numbers.
            currentInfo = info;
            if (type == 0) {
                collectShopAdapter.setList(info.list);
                // When the first page is empty, pull-to-refresh is switched off; a non-empty first
                // page switches it back on.
                recyclerView.setPullRefreshEnabled(info.list.size() != 0);
                emptyView.setVisibility(info.list.size() == 0 ? View.VISIBLE : View.GONE);
            } else {
                // Appended pages leave the current selection untouched here, unlike the goods
                // list, which clears it.
                collectShopAdapter.addList(info.list);
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            // A failed load hides the empty view even if no shops are shown.
            emptyView.setVisibility(View.GONE);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // Ends both pull-to-refresh and load-more indicators at the close of any request.
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
        }
    });
    /**
     * Stays null until a list response arrives, and onLoadMore then requests nothing.
     */
    private MemberCollectCollectListGet.Info currentInfo;
    /**
     * Only success is handled; the reload from page 1 afterwards makes the removed shops disappear
     * from the list.
     */
    private MemberCollectCollectDelGet memberCollectCollectDelGet = new MemberCollectCollectDelGet(new AsyCallBack() {
        @Override
        public void onSuccess(String toast, int type, Object o, Object t1) throws Exception {
            UtilToast.show("取消收藏成功");
            memberCollectCollectListGet.page = 1;
            memberCollectCollectListGet.execute(getActivity(), false, 0);
            // Notifies MyFragment's registered callback; exceptions from the lookup, cast or call
            // are dropped, so removal completes even when no such callback exists.
            try {
                ((MyFragment.CallBakc)BaseApplication.INSTANCE.getAppCallBack(MyFragment.class)).onMyCollectionGoods();
            }catch (Exception ignored){}
        }
    });

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        goHome = (TextView) emptyView.findViewById(R.id.empty_go);
        goHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Calls the application's finishActivity and then NavigationActivity's onHome
                    // callback; any exception is ignored.
                    BaseApplication.INSTANCE.finishActivity();
                    ((NavigationActivity.NavigationCallBack) BaseApplication.INSTANCE.getAppCallBack(NavigationActivity.class)).onHome();
                }catch (Exception ignored){}
            }
        });
        collectAllBarView.setOnCollectAllCallBack(new CollectAllBarView.OnCollectAllCallBack() {
            @Override
            public void onCheckChange(boolean checked) {
                collectShopAdapter.selectAll(checked);
            }

            @Override
            public void onCancel() {
                collectShopAdapter.getSelected(new AppCarAdapter.OnSelectedCallBack() {
                    @Override
                    public void onSelected(final List<AppCarAdapter.GoodItem> selects, int type) {
                        if (selects.size() == 0) {
                            // With nothing selected, only a prompt is shown and no dialog or
                            // request follows.
                            UtilToast.show("请选择店铺");
                        } else {
                            // Selected ids are comma-joined and the last comma is dropped: ids 3,
                            // 7 and 12 give "3,7,12,", which becomes "3,7,12".
                            String temp = "";
                            for (int i = 0; i < selects.size(); i++) {
                                temp += (((CollectShopAdapter.CollectShopItem) selects.get(i)).id + ",");
                            }
                            if (temp.length() > 1) {
                                temp = temp.substring(0, temp.length() - 1);
                            }
                            // Java needs a final local for the anonymous dialog to capture, which
                            // is why temp is copied into finalTemp.
                            final String finalTemp = temp;
                            // Nothing is removed until the user confirms; onAffirm sets the ids on
                            // the shared delete request and executes it with the selected items.
                            new AffirmDialog(getContext(),"您要取消收藏店铺吗？") {
                                @Override
                                public void onAffirm() {
                                    memberCollectCollectDelGet.id = finalTemp;
                                    memberCollectCollectDelGet.execute(getActivity(), selects);
                                }
                            }.show();
                        }
                    }
                });
            }
        });
        // Assigned here, after the bar listeners that reference it are set; those listeners only
        // run on later user action.
        recyclerView.setAdapter(collectShopAdapter = new CollectShopAdapter(getActivity()));
        recyclerView.setLayoutManager(collectShopAdapter.verticalLayoutManager(getActivity()));
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                memberCollectCollectListGet.page = 1;
                // Page is reset to 1 so the reply is handled as a first page, replacing the rows.
                memberCollectCollectListGet.execute(getActivity(), false, 0);
            }

            @Override
            public void onLoadMore() {
                // Another page exists while total exceeds per_page times current_page. With total
                // 12 and per_page 5, page 2 gives 12 > 10, so page 3 is fetched; after page 3, 12
                // > 15 is false and only the indicators are stopped.
                if (currentInfo != null && currentInfo.total > currentInfo.per_page * currentInfo.current_page) {
                    memberCollectCollectListGet.page = currentInfo.current_page + 1;
                    memberCollectCollectListGet.execute(getActivity(),false, 1);
                } else {
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                }
            }
        });
        // Delete-mode changes show or hide the bottom bar and pass the adapter to the activity
        // again; select-all changes update the bar's check box.
        collectShopAdapter.setShopCarCallBack(new AppCarAdapter.ShopCarCallBack() {
            @Override
            protected void onDeleteTypeChange(boolean delete) {
                try {
                    collectAllBarView.setVisibility(delete?View.VISIBLE:View.GONE);
                    myCollectCallBack.onAdapter(collectShopAdapter);
                }catch (Exception ignored){}
            }

            @Override
            protected void onSelectAllChange(boolean isAll) {
                collectAllBarView.setCheck(isAll);
            }
        });
        // The first load runs after the adapter is created, since the success callback fills it.
        memberCollectCollectListGet.execute(getActivity());
        // onShow runs immediately, giving the activity the adapter, and its return value is
        // registered as this fragment's callback.
        setAppCallBack(new CollectShopCallBack().onShow());
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_collect_shop;
    }

    public class CollectShopCallBack implements AppCallBack{

        public  CollectShopCallBack onShow(){
            try {
                myCollectCallBack = (MyCollectActivity.MyCollectCallBack) getAppCallBack(MyCollectActivity.class);
                myCollectCallBack.onAdapter(collectShopAdapter);
            }catch (Exception ignored){}
            return this;
        }

        /**
         * Reloads from page 1, so the reply replaces the current rows.
         */
        public void refresh(){
            memberCollectCollectListGet.page = 1;
            memberCollectCollectListGet.execute(getActivity());
        }
    }
}
