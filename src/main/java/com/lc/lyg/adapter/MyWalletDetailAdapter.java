/*
 * Lists wallet transactions, one row per RushItem, each showing a title for its kind, a signed
 * amount, an icon, the resulting balance and the time. load first maps type_id to a kind index and
 * then uses that index to choose the title, sign and background. It also hides the divider on the
 * last row.
 */
package com.lc.lyg.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lc.lyg.R;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;

public class MyWalletDetailAdapter extends AppRecyclerAdapter
{
    public MyWalletDetailAdapter(Context context)
    {
        super(context);
        addItemHolder(RushItem.class, RushView.class);
    }

    public static class RushItem extends AppRecyclerAdapter.Item
    {
        public String id;
        public String price;
        public String create_time;
        public String balance;
        public String type_id;
    }

    public static class RushView extends AppRecyclerAdapter.ViewHolder<RushItem>
    {
        @BoundView(R.id.item_mywalletdetail_line)
        private View line;
        @BoundView(R.id.item_mywalletdetail_img)
        private View img;
        @BoundView(R.id.item_mywalletdetail_title)
        private TextView title;
        @BoundView(R.id.item_mywalletdetail_balance)
        private TextView balance;
        @BoundView(R.id.item_mywalletdetail_detail)
        private TextView detail;
        @BoundView(R.id.item_mywalletdetail_time)
        private TextView time;

        public RushView(AppRecyclerAdapter adapter, Context context, View itemView)
        {
            super(adapter, context, itemView);
        }

        @Override
        public int resourceId()
        {
            return R.layout.item_mywallet_detail;
        }

        @Override
        public void load(int position, RushItem item)
        {
            // Only the final row hides its divider; with 5 items, position 4 hides it.
            line.setVisibility(position == adapter.getList().size() - 1 ? View.GONE : View.VISIBLE);
            // Codes "1", "2" and "3" map to 0, 1 and 2. Any other code keeps -1, which matches no
            // case below, so the title, amount and icon keep whatever this recycled view showed
            // before. type_id must not be null.
            int kind = -1;
            switch (item.type_id)
            {
                case "1":
                    kind = 0;
                    break;
                case "2":
                    kind = 1;
                    break;
                case "3":
                    kind = 2;
                    break;
            }
            switch (kind)
            {
                // A recharge adds money, so its amount gets "+". Withdrawals and spending get "-":
                // a price of "20.00" shows "-20.00".
                case 0:
                    title.setText("充值");
                    detail.setText("+" + item.price);
                    img.setBackgroundResource(R.drawable.shape_mywalletdetail_recharge);
                    break;
                case 1:
                    title.setText("提现");
                    detail.setText("-" + item.price);
                    img.setBackgroundResource(R.drawable.shape_mywalletdetail_deposit);
                    break;
                case 2:
                    title.setText("消费");
                    detail.setText("-" + item.price);
                    img.setBackgroundResource(R.drawable.shape_mywalletdetail_consume);
                    break;
            }
            // The balance and time are set on every row, whatever the kind.
            balance.setText("余额 : " + item.balance);
            time.setText(item.create_time);
        }
    }
}
