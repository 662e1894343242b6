/*
 * Lists distribution orders. Each row shows the buyer's avatar and nickname, the order and payment
 * times, the amount, the commission and the buyer's level relative to the current user. Every
 * field arrives as a string and is shown unparsed. Only pay_time and level are compared against
 * fixed values to choose labels.
 */
package com.lc.lyg.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.lyg.R;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.glide.GlideLoader;

import java.io.Serializable;

public class DistributionOrderLsitAdapter extends AppRecyclerAdapter {

    public DistributionOrderLsitAdapter(Context context) {
        super(context);
        addItemHolder(DistributionOrderItem.class, RushView.class);
    }

    /**
     * RushView reads only avatar, nickname, create_time, pay_time, price, brokerage and level. The
     * other fields travel with the item.
     */
    public static class DistributionOrderItem extends Item implements Serializable{

        public String id;
        public String member_id;
        public String referrals_id;
        public String order_number;
        public String distribution_id;
        public String create_time;
        public String status;
        public String price;
        public String brokerage;
        public String pay_time;
        public String level;
        public String shop_order_number;

        public String avatar;
        public String nickname;
    }

    public static class RushView extends AppRecyclerAdapter.ViewHolder<DistributionOrderItem> {

        @BoundView(R.id.item_distributionorder_iv_avatar)
        private ImageView img;

        @BoundView(R.id.itme_distributionorder_tv_nickname)
        private TextView nickname;

        @BoundView(R.id.item_distributionorder_tv_createtime)
        private TextView createtime;

        @BoundView(R.id.item_distributionorder_tv_paytime)
        private TextView paytime;

        @BoundView(R.id.item_distributionorder_view_viewgroup)
        private ViewGroup detail;


        public RushView(AppRecyclerAdapter adapter, Context context, View view) {
            super(adapter, context, view);
        }

        @Override
        public int resourceId() {
            return R.layout.item_distributionlistorder_detail;
        }

        @Override
        public void load(int i, DistributionOrderItem rushItem) {

            GlideLoader.getInstance().get(object, rushItem.avatar, img);

            nickname.setText(rushItem.nickname);

            createtime.setText("订单时间 : " + rushItem.create_time);
            // A pay_time equal to the fixed placeholder string shows the unpaid label; any other
            // value is shown as it is.
            paytime.setText("付款时间 : " + (rushItem.pay_time.equals("1970-01-01") ?
                            "未付款" : rushItem.pay_time));

            // Children 0 to 2 of the detail group are cast to TextViews for amount, commission and
            // level. If a step throws, the rest of this block is skipped.
            try {

                ((TextView) detail.getChildAt(0)).
                        setText("金额 : " + rushItem.price + "元");

                ((TextView) detail.getChildAt(1)).
                        setText("佣金 : " + rushItem.brokerage + "元");

                // Level "0" means the user themselves, "1" a first-tier member and "2" a
                // second-tier member. Any other value leaves the third text as it was from an
                // earlier bind.
                if (rushItem.level.equals("0")) {
                    ((TextView) detail.getChildAt(2)).
                            setText("级别 : " + "本人");
                }else if (rushItem.level.equals("1")) {
                    ((TextView) detail.getChildAt(2)).
                            setText("级别 : " + "一级会员");
                }else if (rushItem.level.equals("2")) {
                    ((TextView) detail.getChildAt(2)).
                            setText("级别 : " + "二级会员");
                }
            } catch (Exception e) {
            }
        }
    }
}
