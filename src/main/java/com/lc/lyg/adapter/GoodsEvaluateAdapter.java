/*
 * Shows the goods of one order as rows, each bound through GoodsEvaluateView to the
 * item_goods_evaluate layout. A good whose status is "1" shows "已评价" and takes no clicks; any
 * other shows "评价", and a tap passes that row's OrderGoodItem to the listener set with
 * setOnEvaluateListerner. That listener must be set before an unevaluated row can be tapped.
 */
package com.lc.lyg.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.lyg.R;
import com.lc.lyg.recycler.item.OrderGoodItem;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.util.UtilFormat;

/**
 * The goods of one order, each with an evaluate button; a good with status "1" is already evaluated.
 */
public class GoodsEvaluateAdapter extends AppRecyclerAdapter {

    private OnEvaluateListerner onEvaluateListerner;

    public GoodsEvaluateAdapter(Context context) {
        super(context);
        // Registers GoodsEvaluateView as the row holder for OrderGoodItem entries.
        addItemHolder(OrderGoodItem.class, GoodsEvaluateView.class);
    }

    public void setOnEvaluateListerner(OnEvaluateListerner onEvaluateListerner) {
        this.onEvaluateListerner = onEvaluateListerner;
    }

    public interface OnEvaluateListerner {
        void onEvaluate(OrderGoodItem item);
    }

    public static class GoodsEvaluateView extends ViewHolder<OrderGoodItem> {

        @BoundView(R.id.order_good_image)
        private ImageView image;
        @BoundView(R.id.order_good_name)
        private TextView name;
        @BoundView(R.id.order_good_number)
        private TextView number;
        @BoundView(R.id.order_good_price)
        private TextView price;
        @BoundView(R.id.goods_evaluate_evaluate)
        private TextView evaluate;

        public GoodsEvaluateView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public int resourceId() {
            return R.layout.item_goods_evaluate;
        }

        @Override
        public void load(int position, final OrderGoodItem item) {
            // GlideLoader uses the image view's context when object is neither a Fragment nor a
            // Context, and loads nothing for an empty thumb_img.
            GlideLoader.getInstance().get(object, item.thumb_img, image);
            name.setText(item.title);
            number.setText("x" + item.number);
            // formatPrice always gives two decimals, so a price of 12.5 shows as "￥12.50".
            price.setText("￥" + UtilFormat.getInstance().formatPrice(item.price));
            boolean done = "1".equals(item.status);
            evaluate.setText(done ? "已评价" : "评价");
            // Setting null clears a listener left by the row's earlier item, so a good that is
            // already evaluated cannot be evaluated again.
            evaluate.setOnClickListener(done ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((GoodsEvaluateAdapter) adapter).onEvaluateListerner.onEvaluate(item);
                }
            });
        }
    }
}
