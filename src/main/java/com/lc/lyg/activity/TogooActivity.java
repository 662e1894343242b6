/*
 * Coupon centre. It loads the coupon categories into a tab view and lists coupons for the chosen
 * category, with pull-to-refresh and paging. It also claims a coupon when an item is tapped.
 * homeCouponListGet is shared state: its page and type_id fields persist between calls. Refresh,
 * load-more and the reload after a claim therefore all use the last category chosen in the tab
 * view. currentInfo holds the last page's paging numbers for load-more.
 */
package com.lc.lyg.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.lyg.R;
import com.lc.lyg.adapter.HomeCouponListAdapter;
import com.lc.lyg.conn.CouponGetCouponGet;
import com.lc.lyg.conn.GetCouponListGet;
import com.lc.lyg.conn.HomeCouponListGet;
import com.lc.lyg.recycler.item.ClassilyItem;
import com.lc.lyg.recycler.item.ClassilyTabItem;
import com.lc.lyg.view.ClassilyTabView;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.Http;
import com.fenrilio.helper.util.UtilToast;

/**
 * 领券中心
 */
public class TogooActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(value = R.id.togoo_rightiv, isClick = true)
    private ImageView rightIv;
    @BoundView(R.id.togoo_classily_tab)
    private ClassilyTabView classilyTabView;
    @BoundView(R.id.togoo_recycler_view)
    private XRecyclerView recyclerView;

    private HomeCouponListAdapter homeCouponListAdapter;

    private HomeCouponListGet.Info currentInfo;

    private GetCouponListGet getCouponListGet = new GetCouponListGet(new AsyCallBack<ClassilyTabItem>() {
        @Override
        public void onStart(int what) throws Exception {
            // A progress dialog covers the category load and is dismissed in onEnd whether the
            // request succeeds or not.
            Http.getInstance().show(context);
        }

        @Override
        public void onSuccess(String toast, int what, Object rawData, ClassilyTabItem classilyTabItem) throws Exception {
            // Each tab tap restarts the list at page 1 for that category.
            classilyTabItem.onItemClickCallBack = new ClassilyTabView.OnItemClickCallBack() {
                @Override
                public void onItemClick(ClassilyItem classilyItem) {
                    homeCouponListGet.page = 1;
                    homeCouponListGet.type_id = classilyItem.id;
                    homeCouponListGet.execute(context, true);
                }
            };

            // Needs at least one category, since the first one's id is passed as the initially
            // selected tab.
            classilyTabView.load(classilyTabItem, classilyTabItem.list.get(0).id);
        }

        @Override
        public void onEnd(String toast, int what) throws Exception {
            Http.getInstance().dismiss();
        }
    });

    private HomeCouponListGet homeCouponListGet = new HomeCouponListGet(new AsyCallBack<HomeCouponListGet.Info>() {
        @Override
        public void onSuccess(String toast, int what, Object rawData, HomeCouponListGet.Info info) throws Exception {
            currentInfo = info;
            // what 0: first page, otherwise a loaded-more page
            if (what == 0) {
                homeCouponListAdapter.setList(info.list);
            } else {
                homeCouponListAdapter.addList(info.list);
            }
        }

        @Override
        public void onEnd(String toast, int what) throws Exception {
            // Both indicators are completed because onEnd does not know whether a refresh or a
            // load-more started the request.
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_togoo);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("领券中心");

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(homeCouponListAdapter = new HomeCouponListAdapter(this));
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                homeCouponListGet.page = 1;
                homeCouponListGet.execute(context, false);
            }

            @Override
            public void onLoadMore() {
                // Example: total 25, current_page 2, per_page 10 gives 25 > 20, so page 3 is
                // requested; on page 3, 25 > 30 fails and only the spinner is stopped.
                if (currentInfo != null && currentInfo.total > currentInfo.current_page * currentInfo.per_page) {
                    homeCouponListGet.page = currentInfo.current_page + 1;
                    // The extra argument 1 marks this as a load-more, so onSuccess appends rather
                    // than replaces.
                    homeCouponListGet.execute(context, false, 1);
                } else {
                    recyclerView.loadMoreComplete();
                }
            }
        });

        getCouponListGet.execute(this, false);

        homeCouponListAdapter.setOnItemClickCallBack(new HomeCouponListAdapter.onItemClickCallBack() {
            @Override
            public void onItemClick(String id) {
                // The coupon id is stored on the shared request object before it is sent.
                couponGetCouponGet.coupon_id = id;
                couponGetCouponGet.execute(context);

            }
        });
    }

    public CouponGetCouponGet couponGetCouponGet = new CouponGetCouponGet(new AsyCallBack<CouponGetCouponGet.Info>() {
        @Override
        public void onSuccess(String toast, int what, CouponGetCouponGet.Info info) throws Exception {
            // After a successful claim the first page is reloaded for the current category, so the
            // list shows the new state.
            if (info.code == 200) {
                homeCouponListGet.page = 1;
                homeCouponListGet.execute(TogooActivity.this);
            }

        }

        @Override
        public void onEnd(String toast, int what) throws Exception {
            // The server's message is shown in onEnd, so it appears after a successful claim and
            // after a failed one.
            UtilToast.show(toast);
        }
    });

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.togoo_rightiv:
                startVerifyActivity(CouponActivity.class);
                break;
        }
    }
}
