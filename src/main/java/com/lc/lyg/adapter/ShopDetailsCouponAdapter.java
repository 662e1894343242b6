/*
 * Recycler adapter for the horizontal coupon strip on the shop details page, showing each coupon's
 * amount, threshold and claim state. Every row shares one CouponGetCouponGet request held by the
 * adapter. Tapping a claimable coupon fills in the request's user and coupon ids and runs it with
 * the coupon attached. On success that coupon is marked claimed and the whole list rebinds.
 */
package com.lc.lyg.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lc.lyg.BaseApplication;
import com.lc.lyg.R;
import com.lc.lyg.activity.LoginRegisterActivity;
import com.lc.lyg.conn.CouponGetCouponGet;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

public class ShopDetailsCouponAdapter extends AppRecyclerAdapter {

    /**
     * Shared request whose fields are overwritten by each tap before execute, so it always carries
     * the coupon tapped last.
     */
    public CouponGetCouponGet couponGetCouponGet = new CouponGetCouponGet(new AsyCallBack() {
        @Override
        public void onSuccess(String toast, int type, Object o, Object o2) throws Exception {
            ((ShopDetailsAdapter.CouponItem.Coupon) o).receive_status = "1";
            // The cast expects o to be the coupon handed to execute in load; setting
            // receive_status to "1" and rebinding makes that row show the claimed state.
            ShopDetailsCouponAdapter.this.notifyDataSetChanged();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // Shows the server's message once the request ends.
            UtilToast.show(toast);
        }
    });

    public ShopDetailsCouponAdapter(Context context) {
        super(context);
        addItemHolder(ShopDetailsAdapter.CouponItem.Coupon.class, CouponView.class);
    }

    public static class CouponView extends ViewHolder<ShopDetailsAdapter.CouponItem.Coupon> {

        @BoundView(R.id.shop_details_coupons_background)
        private View background;
        @BoundView(R.id.shop_details_coupons_price)
        private TextView price;
        @BoundView(R.id.shop_details_coupons_content)
        private TextView content;
        @BoundView(R.id.shop_details_coupons_state)
        private TextView state;

        public CouponView(AppRecyclerAdapter adapter, Context context, View view) {
            super(adapter, context, view);
        }

        @Override
        public int resourceId() {
            return R.layout.item_shop_details_coupons;
        }

        @Override
        public void load(int index, final ShopDetailsAdapter.CouponItem.Coupon coupon) {
            // Drops a ".00" suffix, so "10.00" shows as "10" while "10.50" stays unchanged.
            price.setText(coupon.virtual_price.replace(".00", ""));
            content.setText("满" + coupon.actual_price.replace(".00", "") + "可用");
            // Only "2" is claimable; the state label puts one character on each line so it reads
            // vertically.
            if (coupon.receive_status.equals("2")) {
                state.setText("点\n击\n领\n取");
                background.setBackgroundResource(R.mipmap.shop_details_coupon);
                itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        LoginRegisterActivity.CheckLoginStartActivity(context, new LoginRegisterActivity.LoginCallBack() {

                            @Override
                            public void login(String uid) {
                                CouponGetCouponGet couponGetCouponGet = ((ShopDetailsCouponAdapter) adapter).couponGetCouponGet;
                                // user_id is read from preferences, not from the uid the login
                                // callback received.
                                couponGetCouponGet.user_id = BaseApplication.BasePreferences.readUid();
                                couponGetCouponGet.coupon_id = coupon.id;
                                couponGetCouponGet.execute(context, coupon);
                            }
                        });
                    }
                });
            } else {
                state.setText("已\n领\n取");
                background.setBackgroundResource(R.mipmap.shop_details_coupon_off);
                // Clears any listener a reused view may still hold from a claimable coupon, so a
                // claimed coupon cannot be requested again.
                itemView.setOnClickListener(null);
            }
        }
    }

}
