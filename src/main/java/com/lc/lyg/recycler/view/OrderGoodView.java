/*
 * Binds one goods line of an order list: title, colour/variant text, quantity as "x" plus number,
 * formatted price and thumbnail. A marker image is shown only when is_treasure is "1". All values
 * come straight from the OrderGoodItem with no state kept between binds.
 */
package com.lc.lyg.recycler.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.lyg.R;
import com.lc.lyg.recycler.item.OrderGoodItem;
import com.fenrilio.helper.adapter.AppCarAdapter;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.util.UtilFormat;

public class OrderGoodView extends AppCarAdapter.GoodViewHolder<OrderGoodItem> {

    @Override
    public int resourceId() {
        return R.layout.item_order_good;
    }

    @BoundView(R.id.order_good_image)
    private ImageView image;
    @BoundView(R.id.order_good_name)
    private TextView name;
    @BoundView(R.id.order_good_content)
    private TextView content;
    @BoundView(R.id.order_good_number)
    private TextView number;
    @BoundView(R.id.order_good_price)
    private TextView price;
    @BoundView(R.id.order_good_bao)
    private ImageView bao;

    public OrderGoodView(AppRecyclerAdapter adapter, Context context, View itemView) {
        super(adapter, context, itemView);
    }

    @Override
    public void load(Context context, AppCarAdapter appCarAdapter, OrderGoodItem orderGoodItem, boolean isAdd) {
        name.setText(orderGoodItem.title);
        // A null attr, the literal string "null" or an empty string all show "无" (none). Any other
        // value is shown as it is.
        content.setText("颜色分类：" + (orderGoodItem.attr == null || orderGoodItem.attr.equals("null")|| orderGoodItem.attr.equals("") ? "无" : orderGoodItem.attr));
        number.setText("x" + orderGoodItem.number);
        price.setText("￥" + UtilFormat.getInstance().formatPrice(orderGoodItem.price));
        // is_treasure must be non-null because equals is called on it. GONE, rather than
        // INVISIBLE, frees the marker's space when it is hidden.
        bao.setVisibility(orderGoodItem.is_treasure.equals("1") ? View.VISIBLE : View.GONE);
        GlideLoader.getInstance().get(object, orderGoodItem.thumb_img, image);
    }

}
