/*
 * Lists coupons as CouponItem rows drawn by CouponView and owns the request used to claim one.
 * When a claim succeeds, the callback marks that item as received, redraws the list, and asks the
 * callback registered for the shop details screen to reload for the current user id. onEnd shows
 * the returned toast text.
 */
package com.lc.lyg.adapter;

import android.content.Context;

import com.lc.lyg.BaseApplication;
import com.lc.lyg.activity.ShopDetailsActivity;
import com.lc.lyg.conn.CouponGetCouponGet;
import com.lc.lyg.recycler.item.CouponItem;
import com.lc.lyg.recycler.view.CouponView;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

public class CardCouponAdapter extends AppRecyclerAdapter {

    /**
     * onSuccess casts its item argument to CouponItem, so each request sent through this object
     * must carry the CouponItem being claimed.
     */
    public CouponGetCouponGet couponGetCouponGet;

    public CardCouponAdapter(Context context) {
        super(context);

        addItemHolder(CouponItem.class, CouponView.class);

        couponGetCouponGet = new CouponGetCouponGet(new AsyCallBack() {
            @Override
            public void onSuccess(String toast, int type, Object item, Object item2) throws Exception {
                ((CouponItem)item).receive_status = "1";

                notifyDataSetChanged();

                // Any exception from the lookup, the cast or the refresh is caught and dropped, so
                // the coupon still stays marked as received.
                try {
                    ((ShopDetailsActivity.ShopDetailsCallBack)BaseApplication.INSTANCE.getAppCallBack(ShopDetailsActivity.class)).onRefresh(BaseApplication.BasePreferences.readUid());
                } catch (Exception e) {
                }
            }

            @Override
            public void onEnd(String toast, int type) throws Exception {
                UtilToast.show(toast);
            }
        });
    }
}
