/*
 * Builds the order-details list on AppCarAdapter. The constructor registers five item/view pairs,
 * so one adapter can mix rows for logistics, consignee, shop, goods and totals. OrderLogisticsView
 * fills the header row with the order number, the status text from statusString and the payment
 * time. For statuses 2, 3, 6 and 7 it also shows a details view that opens LogisticsInfoActivity
 * with the item's express fields as extras. OrderBottomView writes the freight, the two deductions
 * and the total as currency text. The item classes only hold public fields; the views format them.
 */
package com.lc.lyg.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lc.lyg.R;
import com.lc.lyg.activity.LogisticsInfoActivity;
import com.lc.lyg.recycler.item.OrderConsigneeItem;
import com.lc.lyg.recycler.item.OrderGoodItem;
import com.lc.lyg.recycler.item.OrderShopItem;
import com.lc.lyg.recycler.view.OrderConsigneeView;
import com.lc.lyg.recycler.view.OrderGoodView;
import com.lc.lyg.recycler.view.OrderShopView;
import com.fenrilio.helper.adapter.AppCarAdapter;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;

/**
 * 订单详情
 */
public class OrderDetailsAdapter extends AppCarAdapter {

    public OrderDetailsAdapter(Context context) {
        super(context);

        // Pairs each item class with the view holder class that renders it. OrderLogisticsItem and
        // OrderBottomItem are defined below; the other three come from the recycler item and view
        // packages.
        addItemHolder(OrderLogisticsItem.class, OrderLogisticsView.class);
        addItemHolder(OrderConsigneeItem.class, OrderConsigneeView.class);
        addItemHolder(OrderShopItem.class, OrderShopView.class);
        addItemHolder(OrderGoodItem.class, OrderGoodView.class);
        addItemHolder(OrderBottomItem.class, OrderBottomView.class);

    }

    /**
     * Data for the header row. Both switches match status as text, so a value such as "02" or " 2"
     * falls to their default branches. number is an int and goes to LogisticsInfoActivity
     * unchanged as the "number" extra.
     */
    public static class OrderLogisticsItem extends AppRecyclerAdapter.Item {

        /**
         * shop_order_number  String    订单编号
         * pay_time     String    支付时间
         * status String        状态：0:待付款 1:待发货 2:待收货 3:待评价 4:已完结 6:审核中 7:退款成功（2、3、6、7 显示物流信息）
         */

        public String shop_order_number;
        public String pay_time;
        public String status;
        public String express_name;
        public String thumb_img;
        public String express_value;
        public String express_number;
        public int number;

    }

    public static class OrderLogisticsView extends AppRecyclerAdapter.ViewHolder<OrderLogisticsItem> {

        @BoundView(R.id.order_details_logistics_number)
        private TextView number;

        @BoundView(R.id.order_details_logistics_state)
        private TextView state;

        @BoundView(R.id.order_details_logistics_time)
        private TextView tiem;

        @BoundView(R.id.order_details_logistics_details)
        private View details;

        public OrderLogisticsView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public void load(int position, OrderLogisticsItem item) {
            number.setText("订单编号：" + item.shop_order_number);
            state.setText(statusString(item.status));
            // A pay_time that contains 1970-01-01 is the start of the epoch, so it is read as "not
            // paid". The item's own field is overwritten, so the replacement text stays in the
            // item for any later bind.
            if (item.pay_time.contains("1970-01-01"))
                item.pay_time = "该商品尚未付款";
            // For an unpaid order the label reads "付款时间：该商品尚未付款".
            tiem.setText("付款时间：" + item.pay_time);
            // Only statuses 2, 3, 6 and 7 (awaiting receipt, awaiting review, under review, refund
            // succeeded) touch the details view. The default branch leaves it as it is, so it
            // keeps whatever visibility and listener it already has.
            switch (item.status) {
                case "2":
                case "3":
                case "6":
                case "7":
                    details.setVisibility(View.VISIBLE);
                    details.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The extras are number (int), picUrl (taken from thumb_img),
                            // express_value and express_number. The listener captures item, so the
                            // values are read when the user clicks, not when the row binds.
                            context.startActivity(new Intent(context, LogisticsInfoActivity.class).
                                    putExtra("number", item.number)
                                    .putExtra("picUrl", item.thumb_img)
                                    .putExtra("express_value", item.express_value)
                                    .putExtra("express_number", item.express_number));
                        }
                    });
                    break;
                default:
                    break;
            }
        }

        @Override
        public int resourceId() {
            return R.layout.item_order_details_logistics;
        }

        /**
         * 订单状态
         *
         * @return 状态文字，未知状态为空串
         */
        public String statusString(String status) {
            // Codes 7 and 10 give the same text. Codes 8 to 11 have labels here, but load never
            // shows the logistics entry for them. For example, "9" displays 退货中 with no details
            // view.
            String stateSrt = "";
            switch (status) {

                case "0"://0:待付款
                    stateSrt = "待付款";
                    break;
                case "1"://1:待发货
                    stateSrt = "待发货";
                    break;
                case "2"://2:待收货
                    stateSrt = "待收货";
                    break;
                case "3"://3:待评价
                    stateSrt = "待评价";
                    break;
                case "4"://4:已完结
                    stateSrt = "已完结";
                    break;
                case "6"://6:审核中
                    stateSrt = "审核中";
                    break;
                case "7": //7:退款成功
                    stateSrt = "退款成功";
                    break;


                case "11":
                    stateSrt = "退款失败";
                    break;

                case "8":
                    stateSrt = "交易完成";
                    break;
                case "9":
                    stateSrt = "退货中";
                    break;
                case "10":
                    stateSrt = "退款成功";
                    break;
                default:
                    break;
            }
            return stateSrt;
        }
    }

    /**
     * Totals row. Its constructor passes a ShopItem on to AppCarAdapter.BottomItem. The fields are
     * kept as strings, so OrderBottomView shows them exactly as received.
     */
    public static class OrderBottomItem extends AppCarAdapter.BottomItem {

        /**
         * freight 运费
         * coupon_price 优惠券抵扣
         * red_packet_price 红包抵扣
         * price 合计
         */

        public String freight;
        public String coupon_price;
        public String red_packet_price;
        public String price;
        public String status;

        public OrderBottomItem(ShopItem shopItem) {
            super(shopItem);
        }
    }

    public static class OrderBottomView extends AppCarAdapter.BottomViewHolder<OrderBottomItem> {

        @BoundView(R.id.order_details_bottom_freight)
        private TextView freight;

        @BoundView(R.id.order_details_bottom_coupon_price)
        private TextView couponPrice;

        @BoundView(R.id.order_details_bottom_red_packet_price)
        private TextView packetPrice;

        @BoundView(R.id.order_details_bottom_price)
        private TextView price;

        public OrderBottomView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        /**
         * Each value gets a ￥ prefix, and the two deductions also get a minus sign. A coupon_price
         * of "5.00" shows as "-￥5.00", and a price of "88" shows as "￥88".
         */
        @Override
        public void load(Context context, AppCarAdapter adapter, OrderBottomItem item, boolean is) {
            freight.setText("￥" + item.freight);
            couponPrice.setText("-￥" + item.coupon_price);
            packetPrice.setText("-￥" + item.red_packet_price);
            price.setText("￥" + item.price);
        }

        @Override
        public int resourceId() {
            return R.layout.item_order_details_bottom;
        }
    }

}
