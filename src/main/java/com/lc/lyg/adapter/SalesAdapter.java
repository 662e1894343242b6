/*
 * Lists limited-time sale goods with a picture, title, description, price and a claimed/total
 * counter. Each row has an entry button that opens LimitedGoodDetailsActivity for the good. Once
 * purchase_number reaches number, the row switches to the sold-out drawables, colour and text, and
 * the button stops taking taps.
 */
package com.lc.lyg.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.lyg.R;
import com.lc.lyg.activity.LimitedGoodDetailsActivity;
import com.lc.lyg.recycler.item.RushItem;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.glide.GlideLoader;

public class SalesAdapter extends AppRecyclerAdapter {

    public SalesAdapter(Context context) {
        super(context);

        addItemHolder(RushItem.class, SalesView.class);
    }

    public static class SalesView extends AppRecyclerAdapter.ViewHolder<RushItem> {

        @BoundView(R.id.sales_image)
        private ImageView image;
        @BoundView(R.id.sales_title)
        private TextView title;
        @BoundView(R.id.sales_content)
        private TextView content;
        @BoundView(R.id.sales_price)
        private TextView price;
        @BoundView(R.id.sales_number)
        private TextView number;
        @BoundView(R.id.sales_into)
        private TextView into;

        private SalesAdapter salesAdapter;


        public SalesView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
            // The cast requires the owning adapter to be a SalesAdapter; SalesView is registered
            // in SalesAdapter's constructor.
            salesAdapter = (SalesAdapter) adapter;
        }

        @Override
        public void load(int position, final RushItem rushItem) {
            GlideLoader.getInstance().get(object, rushItem.thumb_img, image);
            title.setText(rushItem.title);
            content.setText(rushItem.describe);
            price.setText("￥" + rushItem.price);

            // With purchase_number 3 and number 10 the counter reads "已抢3/10件".
            number.setText("已抢" + rushItem.purchase_number + "/" + rushItem.number + "件");

            // setOnClickListener makes the view clickable again, so it must run before the stock
            // check below. Otherwise it would undo setClickable(false) for a sold-out good.
            into.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LimitedGoodDetailsActivity.StartActivity(context, rushItem);
                }
            });


            // The test is strictly less than, so 10 claimed out of 10 counts as sold out and shows
            // 抢光了.
            if (rushItem.purchase_number < rushItem.number) {
                number.setBackgroundResource(R.drawable.shape_rush_number);
                number.setTextColor(context.getResources().getColor(R.color.e7));
                into.setBackgroundResource(R.drawable.shape_rush_rush);
                into.setClickable(true);
                into.setText("马上抢");
            } else {
                number.setBackgroundResource(R.drawable.shape_rush_number_off);
                number.setTextColor(context.getResources().getColor(R.color.ae));
                into.setBackgroundResource(R.drawable.shape_rush_rush_off);
                into.setClickable(false);
                into.setText("抢光了");
            }
        }

        @Override
        public int resourceId() {
            return R.layout.item_sales;
        }
    }
}
