/*
 * Shows flash-sale goods as RushItem rows, each with an image, the current price and the original
 * price. Tapping any row opens SalesActivity with no extras, so every row leads to the same screen
 * whichever good it shows.
 */
package com.lc.lyg.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.lyg.R;
import com.lc.lyg.activity.SalesActivity;
import com.lc.lyg.recycler.item.RushItem;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.glide.GlideLoader;

public class RushAdapter extends AppRecyclerAdapter {

    public RushAdapter(Context context) {
        super(context);

        addItemHolder(RushItem.class, RushView.class);
    }

    public static class RushView extends AppRecyclerAdapter.ViewHolder<RushItem> {

        @BoundView(R.id.rush_image)
        private ImageView image;
        @BoundView(R.id.rush_price)
        private TextView price;
        @BoundView(R.id.rush_price_gray)
        private TextView s_price;
        @BoundView(R.id.rush_price_line)
        private TextView line;


        public RushView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public void load(int position, RushItem item) {
            GlideLoader.getInstance().get(object, item.thumb_img, image);
            // Both prices are shown as received after a ￥ prefix.
            price.setText("￥" + item.price);
            s_price.setText("￥" + item.s_price);
            // line gets the original price followed by two spaces and no ￥ sign. With s_price
            // "99", s_price shows "￥99" and line shows "99  ".
            line.setText(item.s_price + "  ");

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, SalesActivity.class));
                }
            });
        }

        @Override
        public int resourceId() {
            return R.layout.item_rush;
        }
    }
}
