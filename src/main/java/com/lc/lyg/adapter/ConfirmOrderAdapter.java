/*
 * Builds the confirm-order list from five row kinds: consignee, shop, goods, bottom summary and a
 * payment row. The payment row, OrderPublicView, picks a default pay type from balance versus shop
 * total and shows its label. On tap it opens PayTypeActivity. The chosen type is written back into
 * the item, so later binds and any code reading the list see the choice.
 */
package com.lc.lyg.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lc.lyg.R;
import com.lc.lyg.activity.PayTypeActivity;
import com.lc.lyg.recycler.item.OrderBottomItem;
import com.lc.lyg.recycler.item.OrderConsigneeItem;
import com.lc.lyg.recycler.item.OrderGoodItem;
import com.lc.lyg.recycler.item.OrderShopItem;
import com.lc.lyg.recycler.view.OrderBottomView;
import com.lc.lyg.recycler.view.OrderConsigneeView;
import com.lc.lyg.recycler.view.OrderGoodView;
import com.lc.lyg.recycler.view.OrderShopView;
import com.fenrilio.helper.adapter.AppCarAdapter;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;

import java.io.Serializable;

public class ConfirmOrderAdapter extends AppCarAdapter {

    public ConfirmOrderAdapter(Context context) {
        super(context);
        // Each item class maps to one holder, and the class of each list entry decides which row
        // layout it gets.
        addItemHolder(OrderConsigneeItem.class, OrderConsigneeView.class);
        addItemHolder(OrderShopItem.class, OrderShopView.class);
        addItemHolder(OrderGoodItem.class, OrderGoodView.class);
        addItemHolder(OrderBottomItem.class, OrderBottomView.class);
        addItemHolder(OrderPublicItem.class, OrderPublicView.class);
    }

    /**
     * payType holds one of the PayTypeActivity constants, or 0 for nothing chosen. balance and
     * shopTotal decide the default choice and the flag passed to the picker.
     */
    public static class OrderPublicItem extends Item implements Serializable {
        public int payType;
        public float balance;
        public double shopTotal;
    }

    public static class OrderPublicView extends ViewHolder<OrderPublicItem> {
        @BoundView(R.id.order_public_pay)
        private View pay;
        @BoundView(R.id.order_public_pay_text)
        private TextView payText;

        public OrderPublicView(AppRecyclerAdapter adapter, Context context, View view) {
            super(adapter, context, view);
        }

        @Override
        public int resourceId() {
            return R.layout.item_order_public;
        }

        @Override
        public void load(int position, final OrderPublicItem orderPublicItem) {
            // A bind keeps a chosen Alipay or WeChat Pay. Otherwise it becomes 1 (balance) only when
            // balance covers shopTotal, else 0. With balance 50 and total 50 it is 1.
            if (orderPublicItem.payType <= PayTypeActivity.PAY_YE) {
                orderPublicItem.payType = orderPublicItem.balance >= orderPublicItem.shopTotal ? PayTypeActivity.PAY_YE : 0;
            }
            payText.setText(getPayTypeString(orderPublicItem.payType));

            pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag passed to the picker uses the same comparison as the default above.
                    PayTypeActivity.StartActivity(context, false, orderPublicItem.balance >= orderPublicItem.shopTotal, orderPublicItem.payType, new PayTypeActivity.PayTypeCallBack() {
                        @Override
                        public void onPayType(int type) {
                            // The label is set here directly because the callback does not rebind
                            // the row.
                            payText.setText(getPayTypeString(type));
                            // Storing the type on the item keeps the choice across rebinds,
                            // because load only replaces values at or below PAY_YE.
                            orderPublicItem.payType = type;
                        }
                    });
                }
            });
        }

        /**
         * Maps a pay type constant to its label. Any other value, 0 included, falls through to the
         * prompt asking the user to choose a payment method.
         */
        private String getPayTypeString(int type) {
            String temp = "请选择支付方式";
            switch (type) {
                case PayTypeActivity.PAY_YE:
                    temp = "余额支付";
                    break;
                case PayTypeActivity.PAY_WX:
                    temp = "微信支付";
                    break;
                case PayTypeActivity.PAY_ZFB:
                    temp = "支付宝支付";
                    break;
            }
            return temp;
        }

    }
}
