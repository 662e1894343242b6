/*
 * Shows exchange and refund records grouped by order: a shop header row, goods rows and a bottom
 * row with amounts. The constructor pairs each item type with the holder that draws it. Goods and
 * bottom items reach their order through their shopItem link, which is cast back to OrderShopItem
 * to read the order number. Tapping the header opens the shop's details. Tapping a goods row or a
 * bottom row opens the refund details for that order.
 */
package com.lc.lyg.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.lyg.R;
import com.lc.lyg.activity.ChangRefundDetailsActivity;
import com.lc.lyg.activity.ShopDetailsActivity;
import com.lc.lyg.recycler.item.OrderGoodItem;
import com.fenrilio.helper.adapter.AppCarAdapter;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.util.UtilFormat;

public class ChangRefundRecordAdapter extends AppCarAdapter {

    public ChangRefundRecordAdapter(Context context) {
        super(context);

        // OrderGoodView and OrderBottomView cast item.shopItem to OrderShopItem, so goods and
        // bottom items must be linked to an OrderShopItem header or their click handlers throw
        // ClassCastException.
        addItemHolder(OrderShopItem.class, OrderShopView.class);
        addItemHolder(OrderGoodItem.class, OrderGoodView.class);
        addItemHolder(OrderBottomItem.class, OrderBottomView.class);
    }

    /**
     * Header for one order. status holds the numeric code string read by statusString, and
     * order_number is the key the goods and bottom rows pass to the details screen.
     */
    public static class OrderShopItem extends ShopItem {
        public String order_number;
        public String shop_id;
        public String id;
        public String shop_title;
        public String create_time;
        public String status;
    }

    public static class OrderShopView extends ShopViewHolder<OrderShopItem> {
        @BoundView(R.id.order_chang_refund_state)
        private TextView state;
        @BoundView(R.id.order_chang_refund_title)
        private TextView title;

        public OrderShopView(AppRecyclerAdapter appRecyclerAdapter, Context context, View view) {
            super(appRecyclerAdapter, context, view);
        }

        @Override
        public void load(Context context, final AppCarAdapter appCarAdapter, final OrderShopItem orderShopItem, boolean isEdit) {
            title.setText(orderShopItem.shop_title);

            // The label comes from the status code, so a code not handled in statusString leaves
            // the state text blank.
            state.setText(statusString(orderShopItem.status));

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShopDetailsActivity.StartActivity(context, orderShopItem.shop_id);
                }
            });
        }

        @Override
        public int resourceId() {
            return R.layout.item_chang_refund_order_shop;
        }

        /**
         * Maps the status codes "6" to "11" to review and refund labels: 6 to 8 cover review in
         * progress, passed and failed, 9 is goods being returned, and 10 and 11 are refund
         * succeeded and refund failed. Any other code falls through every case and returns "", so
         * "3" gives an empty label.
         */
        public String statusString(String status) {
            String text = "";
            switch (status) {
                case "6":
                    text = "审核中";
                    break;
                case "7":
                    text = "审核成功";
                    break;
                case "8":
                    text = "审核失败";
                    break;
                case "9":
                    text = "退货中";
                    break;
                case "10":
                    text = "退款成功";
                    break;
                case "11":
                    text = "退款失败";
                    break;
            }
            return text;
        }
    }


    public static class OrderGoodView extends GoodViewHolder<OrderGoodItem> {
        @BoundView(R.id.chang_refund_order_good_image)
        private ImageView image;
        @BoundView(R.id.chang_refund_order_good_name)
        private TextView name;
        @BoundView(R.id.chang_refund_order_good_content)
        private TextView content;
        @BoundView(R.id.chang_refund_order_good_price)
        private TextView price;
        @BoundView(R.id.chang_refund_order_good_number)
        private TextView number;

        public OrderGoodView(AppRecyclerAdapter appRecyclerAdapter, Context context, View view) {
            super(appRecyclerAdapter, context, view);
        }

        @Override
        public void load(Context context, AppCarAdapter appCarAdapter, final OrderGoodItem orderGoodItem, boolean isEdit) {
            name.setText(orderGoodItem.title);
            // The prefix labels the attribute as the colour category, and attr is shown as
            // received.
            content.setText("颜色分类：" + orderGoodItem.attr);
            number.setText("x" + orderGoodItem.number);
            // price must be a numeric string. For example "12.5" is parsed by Float.valueOf,
            // formatted by UtilFormat and then prefixed with the yuan sign. A non-numeric value
            // makes Float.valueOf throw NumberFormatException.
            price.setText("￥" + UtilFormat.getInstance().formatPrice(Float.valueOf(orderGoodItem.price)));
            GlideLoader.getInstance().get(object, orderGoodItem.thumb_img, image);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The details screen is chosen by the order number of the linked header, not
                    // by the goods id, so every goods row of an order opens the same record.
                    ChangRefundDetailsActivity.StartActivity(context, ((OrderShopItem)orderGoodItem.shopItem).order_number);
                }
            });
        }

        @Override
        public int resourceId() {
            return R.layout.item_chang_refund_order_good;
        }

    }


    /**
     * Footer for one order. goods_price is the amount actually paid and price is the refund
     * amount. Both are strings shown without formatting.
     */
    public static class OrderBottomItem extends BottomItem {
        public String price;
        public String goods_price;

        public OrderBottomItem(ShopItem shopItem) {
            super(shopItem);
        }
    }


    public static class OrderBottomView extends BottomViewHolder<OrderBottomItem> {
        @BoundView(R.id.chang_refund_order_bottom_total)
        private TextView total;
        @BoundView(R.id.chang_refund_order_bottom_refund)
        private TextView refund;

        public OrderBottomView(AppRecyclerAdapter appRecyclerAdapter, Context context, View view) {
            super(appRecyclerAdapter, context, view);
        }

        @Override
        public void load(Context context, AppCarAdapter appCarAdapter, final OrderBottomItem orderBottomItem, boolean isEdit) {
            // total ends with the refund label so the refund TextView can supply the figure. For
            // example goods_price "20" and price "15" read 实付：￥20  退款金额：￥15.
            total.setText("实付：￥" + orderBottomItem.goods_price + "  退款金额：");
            refund.setText("￥" + orderBottomItem.price);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChangRefundDetailsActivity.StartActivity(context, ((OrderShopItem)orderBottomItem.shopItem).order_number);
                }
            });
        }

        @Override
        public int resourceId() {
            return R.layout.item_chang_refund_order_bottom;
        }
    }
}
