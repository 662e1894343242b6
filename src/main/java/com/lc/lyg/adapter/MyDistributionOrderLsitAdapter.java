/*
 * Lists distribution orders. Each row fills four text children of one group by position: creation
 * time, payment time, price and commission. MyDistributionOrderItem carries eight string fields,
 * of which only those four are displayed.
 */
package com.lc.lyg.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lc.lyg.R;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;

import java.io.Serializable;

public class MyDistributionOrderLsitAdapter extends AppRecyclerAdapter {

    public MyDistributionOrderLsitAdapter(Context context) {
        super(context);
        addItemHolder(MyDistributionOrderItem.class, RushView.class);
    }

    public static class RushView extends ViewHolder<MyDistributionOrderItem> {


        @BoundView(R.id.item_mydistributionorder_view)
        private ViewGroup detail;

        public RushView(AppRecyclerAdapter adapter, Context context, View itemV) {
            super(adapter, context, itemV);
        }

        @Override
        public int resourceId() {
            return R.layout.item_mydistributionlistorder_detail;
        }


        /**
         * Children 0 to 3 of the group must exist and be TextViews in this order; a layout with
         * fewer children or another view type there would make the lookup or the cast fail.
         */
        @Override
        public void load(int postion, MyDistributionOrderItem rushItem) {
            ((TextView) detail.getChildAt(0)).setText(rushItem.create_time);
            ((TextView) detail.getChildAt(1)).setText(rushItem.pay_time);
            ((TextView) detail.getChildAt(2)).setText(rushItem.price);
            ((TextView) detail.getChildAt(3)).setText(rushItem.brokerage);
        }
    }


    /**
     * Every value is a string, so price and commission are shown exactly as received, with no
     * formatting.
     */
    public static class MyDistributionOrderItem extends Item implements Serializable {
        public String order_number,member_id,price,pay_time,shop_order_number,status,brokerage,create_time;
    }
}
