/*
 * Shows a points history as one row per entry. The row reads its views by child index from a
 * single container. The amount is signed and coloured by type_id, and the last row hides its
 * fourth child. The first three children are text: title, amount and time.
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

/**
 * 功能：积分明细适配器
 */
public class IntegralDetailsAdapter extends AppRecyclerAdapter {
    public IntegralDetailsAdapter(Context context) {
        super(context);
        addItemHolder(IntegralDetailsItem.class, RushView.class);
    }

    /**
     * integral is shown as received, and the sign comes only from type_id.
     */
    public static class IntegralDetailsItem extends Item implements Serializable {
        public String id;
        public String type_id;
        public String integral;
        public String title;
        public String create_time;
    }

    public static class RushView extends ViewHolder<IntegralDetailsItem> {
        @BoundView(value = R.id.item_integraldetail_title)
        private ViewGroup title;

        public RushView(AppRecyclerAdapter adapter, Context context, View parentView) {
            super(adapter, context, parentView);
        }

        @Override
        public int resourceId() {
            return R.layout.item_integral_detail;
        }

        @Override
        public void load(int index, IntegralDetailsItem rushItem) {
            // Hides child 3 on the last row only. With 5 entries, index 4 hides it and indices 0
            // to 3 show it. Because this reads the adapter's current list size, rows already bound
            // are not updated when the list grows.
            title.getChildAt(3).setVisibility(index == adapter.getList().size() - 1 ? View.GONE : View.VISIBLE);
            ((TextView) title.getChildAt(0)).setText(rushItem.title);
            ((TextView) title.getChildAt(2)).setText(rushItem.create_time);

            // "1" shows the amount as +integral in color e7 and "2" as -integral in color fec. Any
            // other value leaves child 1's text and color as they were. A null type_id throws
            // NullPointerException.
            if (rushItem.type_id.equals("1")) {
                ((TextView) title.getChildAt(1)).setText("+" + rushItem.integral);
                ((TextView) title.getChildAt(1)).setTextColor(context.getResources().getColor(R.color.e7));
            } else if (rushItem.type_id.equals("2")) {
                ((TextView) title.getChildAt(1)).setText("-" + rushItem.integral);
                ((TextView) title.getChildAt(1)).setTextColor(context.getResources().getColor(R.color.fec));
            }
        }
    }
}
