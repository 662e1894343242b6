/*
 * Shows a list of distribution members, using the item type of DistributionLsitAdapter with a
 * layout of its own. Each row gets a fixed background, the avatar loaded by GlideLoader, the
 * nickname, and three detail lines read by child position, while the order section is hidden.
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

public class MyDistributionLsitAdapter extends AppRecyclerAdapter {

    public MyDistributionLsitAdapter(Context context) {
        super(context);
        addItemHolder(DistributionLsitAdapter.DistributionItem.class, RushView.class);
    }

    public static class RushView extends ViewHolder<DistributionLsitAdapter.DistributionItem> {

        @BoundView(R.id.item_distribution_bg)
        private ViewGroup bg;

        @BoundView(R.id.item_distribution_iv_avatar)
        private ImageView img;
        @BoundView(R.id.itme_distribution_tv_nickname)
        private TextView nickname;

        @BoundView(R.id.item_distribution_view_viewgroup)
        private ViewGroup detail;

        @BoundView(R.id.item_distribution_view_order)
        private ViewGroup order;


        public RushView(AppRecyclerAdapter adapter, Context context, View itemV) {
            super(adapter, context, itemV);
        }

        @Override
        public int resourceId() {
            return R.layout.item_distributionlist_detail;
        }


        @Override
        public void load(int postion, DistributionLsitAdapter.DistributionItem rushItem) {
            bg.setBackgroundResource(R.mipmap.distribution_bg);

            GlideLoader.getInstance().get(context, rushItem.avatar, img);
            nickname.setText(rushItem.nickname);

            // Any exception thrown while filling the children is swallowed; if one occurs, the
            // remaining lines and the hiding of the order section are skipped for that row.
            try {//手机 : ,时间: ,佣金: ,订单列表:
                ((TextView) detail.getChildAt(0)).setText("手机 : " + rushItem.username);
                ((TextView) detail.getChildAt(1)).setText("时间 : " + rushItem.create_time);
                ((TextView) detail.getChildAt(2)).setText(rushItem.brokerage+"元");
                order.setVisibility(View.GONE);
            } catch (Exception e) {
            }
        }
    }
}
