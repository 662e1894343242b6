/*
 * Shows the coupons of one shop for an order and loads them page by page into a pull-to-refresh
 * list. StartActivity stores the result callback in a static field and passes the order's bottom
 * item as an extra. Layout init reads that extra to set the request's price and shop id, then
 * fires the first load. Refresh and load-more share the one request object and set its page before
 * each call. Its callback fills the adapter and ends the list's loading indicators.
 */
package com.lc.lyg.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.lyg.R;
import com.lc.lyg.adapter.ShopCouponAdapter;
import com.lc.lyg.conn.MemberOrderCouponListGet;
import com.lc.lyg.recycler.item.CouponItem;
import com.lc.lyg.recycler.item.OrderBottomItem;
import com.lc.lyg.recycler.item.OrderShopItem;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.view.asy.AsyViewLayout;

public class ShopCouponActivity extends BaseActivity {

    @BoundView(R.id.shop_coupon_recycler_view)
    private XRecyclerView recyclerView;
    private ShopCouponAdapter shopCouponAdapter;
    /**
     * Last response, read by load-more to decide whether another page exists; null until the first
     * response arrives.
     */
    private MemberOrderCouponListGet.Info currentInfo;

    private MemberOrderCouponListGet memberOrderCouponListGet = new MemberOrderCouponListGet(new AsyCallBack<MemberOrderCouponListGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, MemberOrderCouponListGet.Info info) throws Exception {
            currentInfo = info;
            // Type 0 replaces the list and shows the empty view when nothing came back; any other
            // type, such as the 1 that load-more passes, appends.
            if (type == 0) {
                shopCouponAdapter.setList(info.list);
                if (info.list.size() == 0)
                    AsyViewLayout.nothing(context, MemberOrderCouponListGet.class);
            } else
                shopCouponAdapter.addList(info.list);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // Both indicators are stopped because this one callback ends a refresh and a load-more
            // alike.
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_shop_coupon);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("店铺优惠券");
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setAdapter(shopCouponAdapter = new ShopCouponAdapter(context));
        recyclerView.setLayoutManager(shopCouponAdapter.verticalLayoutManager(context));
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                memberOrderCouponListGet.page = 1;
                memberOrderCouponListGet.execute(context, false);
            }

            @Override
            public void onLoadMore() {
                // No page is left when the pages seen so far cover the total: with total 25 and
                // per_page 10, page 2 covers 20 so page 3 is requested, and once page 3 covers 30
                // the check stops.
                if (currentInfo == null || currentInfo.total <= currentInfo.current_page * currentInfo.per_page) {
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                    return;
                }
                memberOrderCouponListGet.page = currentInfo.current_page + 1;
                memberOrderCouponListGet.execute(context, false, 1);
            }
        });
        // The intent must carry this extra, which StartActivity puts, and its shopItem must be an
        // OrderShopItem for the cast below.
        OrderBottomItem orderBottomItem = (OrderBottomItem) getIntent().getSerializableExtra("OrderBottomItem");
        memberOrderCouponListGet.price = orderBottomItem.total;
        memberOrderCouponListGet.shop_id = ((OrderShopItem) orderBottomItem.shopItem).shop_id;
        memberOrderCouponListGet.execute(context);
    }

    /**
     * Set by StartActivity before launch; onDestroy clears it only when the activity is finishing,
     * so a destroy for a configuration change keeps it.
     */
    public static OnShopCouponCallBack OnShopCouponCallBack;

    @Override
    protected void onDestroy() {
        if (isFinishing()) OnShopCouponCallBack = null;
        super.onDestroy();
    }

    public static void StartActivity(Context context, OrderBottomItem orderBottomItem, OnShopCouponCallBack OnShopCouponCallBack) {
        // The callback is static, so it is set before launch and cleared when the screen finishes.
        ShopCouponActivity.OnShopCouponCallBack = OnShopCouponCallBack;
        context.startActivity(new Intent(context, ShopCouponActivity.class)
                .putExtra("OrderBottomItem", orderBottomItem));
    }

    public interface OnShopCouponCallBack {
        void onShopCoupon(CouponItem couponItem);
    }

}
