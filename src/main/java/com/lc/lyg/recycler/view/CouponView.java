/*
 * Renders one coupon or red-packet card whose look and tap behaviour depend on which adapter owns
 * it. load first picks colours, background and click action by adapter class, and for
 * CouponAdapter and RedPacketAdapter also by their type field. It then fills the shared fields:
 * title, formatted amount, validity range, spending threshold and an expandable rule panel. The
 * panel toggles through the item's isShow flag and a full adapter refresh, so the expanded state
 * lives on the item, not the holder. The three set* helpers hold the styling for available,
 * unavailable and expired cards.
 */
package com.lc.lyg.recycler.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.lyg.BaseApplication;
import com.lc.lyg.R;
import com.lc.lyg.activity.LoginRegisterActivity;
import com.lc.lyg.activity.NavigationActivity;
import com.lc.lyg.activity.ShopCouponActivity;
import com.lc.lyg.activity.UsePacketActivity;
import com.lc.lyg.adapter.CardCouponAdapter;
import com.lc.lyg.adapter.CouponAdapter;
import com.lc.lyg.adapter.RedPacketAdapter;
import com.lc.lyg.adapter.ShopCouponAdapter;
import com.lc.lyg.adapter.UsePacketAdapter;
import com.lc.lyg.conn.CouponGetCouponGet;
import com.lc.lyg.recycler.item.CouponItem;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.util.UtilFormat;

public class CouponView extends AppRecyclerAdapter.ViewHolder<CouponItem> {
    public CouponView(AppRecyclerAdapter adapter, Context context, View itemView) {
        super(adapter, context, itemView);
    }

    @BoundView(R.id.item_couponhistory_unit)
    private TextView unit;
    @BoundView(R.id.item_couponhistory_money)
    private TextView money;
    @BoundView(R.id.item_couponhistory_title)
    private TextView title;
    @BoundView(R.id.item_couponhistory_time)
    private TextView time;
    @BoundView(R.id.item_couponhistory_state)
    private TextView state;
    @BoundView(R.id.item_couponhistory_content)
    private TextView content;
    @BoundView(R.id.item_couponhistory_arrow)
    private ImageView arrow;
    @BoundView(R.id.item_couponhistory_rule_layout)
    private View layout;
    @BoundView(R.id.item_couponhistory_rule)
    private TextView rule;
    @BoundView(R.id.item_couponhistory_bg)
    private View bg;

    @Override
    public int resourceId() {
        return R.layout.item_coupon_history;
    }

    @Override
    public void load(int position, final CouponItem couponItem) {
       // Shop coupon picker: a tap passes the coupon to ShopCouponActivity's static callback and
       // closes that activity. Any exception in either call is caught, and the tap then has no
       // further effect.
       if(adapter instanceof ShopCouponAdapter) {
            //初始店铺券样式
            bg.setBackgroundResource(R.mipmap.coupon_history_bg_on);
            unit.setTextColor(context.getResources().getColor(R.color.fec));
            state.setVisibility(View.GONE);
            title.setTextColor(context.getResources().getColor(R.color.fec));
            money.setTextColor(context.getResources().getColor(R.color.fec));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        ShopCouponActivity.OnShopCouponCallBack.onShopCoupon(couponItem);
                        BaseApplication.INSTANCE.finishActivity(ShopCouponActivity.class);
                    }catch (Exception e) {

                    }
                }
            });

        }else if(adapter instanceof CardCouponAdapter) {
           // receive_status must be non-null; only the exact string "1" counts as already
           // received.
           if(couponItem.receive_status.equals("1")) {
               //已领取
               setNoUnusedCoupon(R.mipmap.coupon_history_received);
               // Clears any listener left from an item this holder showed before, so a received
               // coupon cannot be claimed again.
               itemView.setOnClickListener(null);
           }else {
               //可用优惠券
               setUnusedCoupon(true , context.getResources().getColor(R.color.fec), R.mipmap.coupon_history_bg_on);
               itemView.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       // The claim request runs only after the login check supplies a user id. The
                       // adapter's single CouponGetCouponGet is reused, so its user_id and
                       // coupon_id are overwritten on each tap before execute.
                       LoginRegisterActivity.CheckLoginStartActivity(context, new LoginRegisterActivity.LoginCallBack() {
                           @Override
                           public void login(String user_id) {
                               CouponGetCouponGet couponGetCouponGet = ((CardCouponAdapter)adapter).couponGetCouponGet;
                               couponGetCouponGet.user_id = user_id;
                               couponGetCouponGet.coupon_id = couponItem.id;
                               couponGetCouponGet.execute(context, couponItem);
                           }
                       });
                   }
               });
           }
       }else if(adapter instanceof CouponAdapter) {
            // Types 0, 1 and 2 pick the available, unavailable and expired styles; any other value
            // leaves colours and background as the holder last had them.
            int type = ((CouponAdapter)adapter).type;
            switch (type) {
                case 0://可用优惠券
                    setUnusedCoupon(false , context.getResources().getColor(R.color.fec), R.mipmap.coupon_history_bg_on);
                    break;
                case 1://没有可用优惠券
                    setNoUnusedCoupon(R.mipmap.coupon_history_bg);
                    break;
                case 2://过期优惠券
                    setHistoryCoupon();
                    break;
            }
        } else if(adapter instanceof UsePacketAdapter) {
            //初始用红包样式
            bg.setBackgroundResource(R.mipmap.redpocket_history_on);
            unit.setTextColor(context.getResources().getColor(R.color.e7));
            state.setVisibility(View.GONE);
            title.setTextColor(context.getResources().getColor(R.color.e7));
            money.setTextColor(context.getResources().getColor(R.color.e7));
            // A tap hands the packet to UsePacketActivity's static callback and finishes that
            // activity, with exceptions caught as in the shop-coupon branch.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        UsePacketActivity.OnUsePacketCallBack.onUsePacket(couponItem);
                        BaseApplication.INSTANCE.finishActivity(UsePacketActivity.class);
                    }catch (Exception e) {

                    }
                }
            });
        } else if(adapter instanceof RedPacketAdapter) {
            // Same type mapping as CouponAdapter, but available red packets use the e7 colour and
            // the red-packet background.
            int type = ((RedPacketAdapter)adapter).type;
            switch (type) {
                case 0://可用优惠券
                    setUnusedCoupon(false , context.getResources().getColor(R.color.e7), R.mipmap.redpocket_history_on);
                    break;
                case 1://没有可用优惠券
                    setNoUnusedCoupon(R.mipmap.coupon_history_bg);
                    break;
                case 2://过期优惠券
                    setHistoryCoupon();
                    break;
            }
        }


        title.setText(couponItem.title);
        // actual_price must parse as a float; null or non-numeric text throws from Float.valueOf
        // and stops the rest of the bind.
        money.setText(UtilFormat.getInstance().formatPrice(Float.valueOf(couponItem.actual_price)));
       // Only when both times are the string "0" is the range shown as unlimited; for start_time
       // "0" and end_time "5" the text is "0至5".
       if(couponItem.start_time.equals("0") && couponItem.end_time.equals("0")) {
           time.setText("无限制");
       }else {
           time.setText(couponItem.start_time + "至" + couponItem.end_time);
       }
        // The threshold text uses the formatted virtual_price, while the rule panel text below
        // uses the raw string.
        content.setText("消费满" + UtilFormat.getInstance().formatPrice(Float.valueOf(couponItem.virtual_price)) + "元使用");
        // The content text and the arrow both flip isShow and refresh the adapter; the visibility
        // and arrow icon below are recomputed from isShow on that rebind.
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                couponItem.isShow = !couponItem.isShow;
                adapter.notifyDataSetChanged();
            }
        });

        arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                couponItem.isShow = !couponItem.isShow;
                adapter.notifyDataSetChanged();
            }
        });
        // Set on every bind so a recycled holder does not keep another item's expanded panel.
        layout.setVisibility(couponItem.isShow ? View.VISIBLE : View.GONE);
        arrow.setImageResource(couponItem.isShow ? R.mipmap.arrow_up : R.mipmap.arrow_down);

        rule.setText("1," + "订单消费满" + couponItem.virtual_price + "元使用(有特价商品的订单除外)\n2,不可叠加使用");
    }

    //可用优惠券
    public void setUnusedCoupon(boolean isUnusedCoupon , int color ,int resoureId) {
        bg.setBackgroundResource(resoureId);
        unit.setTextColor(color);
        title.setTextColor(color);
        money.setTextColor(color);
        state.setTextColor(color);
        if(isUnusedCoupon) {
            state.setVisibility(View.INVISIBLE);
        }else {
            state.setVisibility(View.VISIBLE);
            state.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        NavigationActivity.NavigationCallBack navigationCallBack = (NavigationActivity.NavigationCallBack) BaseApplication.INSTANCE.getAppCallBack(NavigationActivity.class);
                        navigationCallBack.onHome();
                    }catch (Exception e) {}

                    BaseApplication.INSTANCE.retainActivity(NavigationActivity.class);
                }
            });
        }
    }

    //没有可用优惠券
    public void setNoUnusedCoupon(int resoureId) {
        bg.setBackgroundResource(resoureId);
        unit.setTextColor(context.getResources().getColor(R.color.s99));
        title.setTextColor(context.getResources().getColor(R.color.s99));
        money.setTextColor(context.getResources().getColor(R.color.s99));
        state.setVisibility(View.INVISIBLE);
    }
    //过期优惠券
    public void setHistoryCoupon() {
        bg.setBackgroundResource(R.mipmap.coupon_history_stale);
        unit.setTextColor(context.getResources().getColor(R.color.s99));
        title.setTextColor(context.getResources().getColor(R.color.s99));
        money.setTextColor(context.getResources().getColor(R.color.s99));
        state.setVisibility(View.INVISIBLE);
    }
}
