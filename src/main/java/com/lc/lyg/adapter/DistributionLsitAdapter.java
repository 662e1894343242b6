/*
 * Lists distribution members, each row showing avatar, nickname, phone, join time and commission.
 * The adapter-wide type string, which starts as "1", picks the row background and decides whether
 * taps open the member detail and order screens. load reads type on every bind, so a change
 * through setType takes effect on rows bound afterwards.
 */
package com.lc.lyg.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.lyg.R;
import com.lc.lyg.activity.DistributionOrderOrderActivity;
import com.lc.lyg.activity.MyDistributionOrderActivit;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.glide.GlideLoader;

public class DistributionLsitAdapter extends AppRecyclerAdapter {

    public DistributionLsitAdapter(Context context) {
        super(context);
        addItemHolder(DistributionItem.class, RushView.class);
    }

    /**
     * Adapter-level mode read by every row: "1" gives the member background and click navigation,
     * and any other value gives the plain background with no listeners set.
     */
    public String type = "1";

    public void setType(String type){
        this.type = type;
    }

    public static class DistributionItem extends Item{

        public String avatar;
        public String nickname;
        public String brokerage;
        public String username;
        public String create_time;
        /**
         * Per-row flag: "1" shows the brokerage amount and the order button, anything else shows
         * no commission and hides the button.
         */
        public String type;

        public String id;
    }

    public static class RushView extends AppRecyclerAdapter.ViewHolder<DistributionItem> {

        @BoundView(R.id.item_distribution_iv_avatar)
        private ImageView img;

        @BoundView(R.id.itme_distribution_tv_nickname)
        private TextView nickname;

        @BoundView(R.id.item_distribution_view_viewgroup)
        private ViewGroup detail;
        @BoundView(R.id.item_distribution_view_order)
        private ViewGroup order;

        @BoundView(R.id.item_distribution_bg)
        private ViewGroup bg;

        public RushView(AppRecyclerAdapter adapter, Context context, View view) {
            super(adapter, context, view);
        }

        @Override
        public int resourceId() {
            return R.layout.item_distributionlist_detail;
        }

        @Override
        public void load(int i, DistributionItem rushItem) {

            GlideLoader.getInstance().get(object, rushItem.avatar, img);

            nickname.setText(rushItem.nickname);

            // The first three children of the detail group are cast to TextViews for phone, time
            // and commission, in that order. If a step throws, the rest of this block is skipped
            // and the later fields keep whatever text they had.
            try {
                ((TextView) detail.getChildAt(0)).
                        setText("手机 : " + rushItem.username);

                ((TextView) detail.getChildAt(1)).
                        setText("时间 : " + rushItem.create_time);

                ((TextView) detail.getChildAt(2)).
                        setText(rushItem.type.equals("1") ? "佣金 : " + rushItem.brokerage
                                + "元" : "佣金 : 无");

                // Uses the same per-row check as the commission text, so the order button appears
                // only for rows that show an amount.
                order.setVisibility(rushItem.type.equals("1") ? View.VISIBLE :View.GONE);

            } catch (Exception e) {
            }

            // The cast holds because RushView is registered only by the DistributionLsitAdapter
            // constructor.
            if (((DistributionLsitAdapter) adapter).type.equals("1")) {

                bg.setBackgroundResource(R.mipmap.fx_huiyuanbg);

                bg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the member detail screen with the nickname, brokerage and id as
                        // extras under the keys nickname, brokerage and user_id.
                        context.startActivity(new Intent(context, MyDistributionOrderActivit.class)
                                .putExtra("nickname", rushItem.nickname)
                                .putExtra("brokerage", rushItem.brokerage)
                                .putExtra("user_id", rushItem.id));
                    }
                });

                order.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The order screen gets only the member id, under the same user_id key the
                        // detail screen uses.
                        context.startActivity(new Intent(context, DistributionOrderOrderActivity.class)
                                .putExtra("user_id", rushItem.id));
                    }
                });
            }else {
                bg.setBackgroundResource(R.mipmap.distribution_bg);

            }
        }
    }
}
