/*
 * Lists one shop's coupons with pull-to-refresh and paging. The shop id comes from the TitleItem
 * passed as the "ShopItem" extra. The one CouponCouponListGet callback keeps the latest page info.
 * On a first load it replaces the list and shows an empty state when there are no rows, and on
 * load-more it appends. onEnd stops both indicators.
 */
package com.lc.lyg.activity;

import android.os.Bundle;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.lyg.R;
import com.lc.lyg.adapter.CardCouponAdapter;
import com.lc.lyg.adapter.GoodDetailsAdapter;
import com.lc.lyg.conn.CouponCouponListGet;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.view.asy.AsyViewLayout;

/**
 * 领取优惠券
 */
public class CardCouponActivity extends BaseActivity {

    @BoundView(R.id.card_coupon_recycler_view)
    private XRecyclerView xRecyclerView;

    private CardCouponAdapter cardCouponAdapter;
    /**
     * Null until the first response; while it is null, load-more only stops the indicators.
     */
    private CouponCouponListGet.Info currentInfo;

    // ----------------------------------------------------------------------
    // override
    // ----------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_card_coupon);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("领取优惠券");

        xRecyclerView.setAdapter(cardCouponAdapter = new CardCouponAdapter(this));
        xRecyclerView.setLayoutManager(cardCouponAdapter.verticalLayoutManager(this));
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                couponCouponListGet.page = 1;
                couponCouponListGet.execute(context, false);
            }

            @Override
            public void onLoadMore() {
                // More pages exist while total is larger than the rows already covered. With total
                // 25, per_page 10 and current_page 2, 25 > 20, so page 3 is fetched; at page 3, 25
                // > 30 fails and loading stops.
                if (currentInfo != null && currentInfo.total > currentInfo.current_page * currentInfo.per_page) {
                    couponCouponListGet.page = currentInfo.current_page + 1;
                    couponCouponListGet.execute(context, false, 1);
                } else {
                    xRecyclerView.loadMoreComplete();
                    xRecyclerView.refreshComplete();
                }
            }
        });

        // The starting intent must carry a TitleItem under "ShopItem"; its member_id becomes the
        // shop_id for every page.
        couponCouponListGet.shop_id = ((GoodDetailsAdapter.TitleItem) getIntent().getSerializableExtra("ShopItem")).member_id;
        couponCouponListGet.execute(context);
    }

    // ----------------------------------------------------------------------
    // conn
    // ----------------------------------------------------------------------
    private CouponCouponListGet couponCouponListGet = new CouponCouponListGet(new AsyCallBack<CouponCouponListGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, CouponCouponListGet.Info info) throws Exception {
            currentInfo = info;
            if (type == 0) {
                cardCouponAdapter.setList(info.list);

                // Only a first-page result (type 0) with no rows shows the nothing state; an empty
                // load-more page just appends nothing.
                if (info.list.size() == 0) {
                    AsyViewLayout.nothing(CardCouponActivity.this, CouponCouponListGet.class);
                }
            } else {
                cardCouponAdapter.addList(info.list);
            }
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            xRecyclerView.loadMoreComplete();
            xRecyclerView.refreshComplete();
        }
    });
}
