/*
 * Binds the per-shop footer of a cart-style order list. It shows the buyer message field, the
 * coupon and red-packet pickers, the freight, the goods count and the payable total. User input
 * flows back into the OrderBottomItem. Typed text is copied into message on every change. A chosen
 * coupon or packet is stored on the item, and appCarAdapter.accounting() is then called to
 * recompute. The shown total is the item total minus the coupon and packet amounts plus freight,
 * with 0.01 as its lowest value.
 */
package com.lc.lyg.recycler.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lc.lyg.R;
import com.lc.lyg.activity.ShopCouponActivity;
import com.lc.lyg.activity.UsePacketActivity;
import com.lc.lyg.recycler.item.CouponItem;
import com.lc.lyg.recycler.item.OrderBottomItem;
import com.fenrilio.helper.adapter.AppCarAdapter;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.util.UtilFormat;

import java.util.List;

public class OrderBottomView extends AppCarAdapter.BottomViewHolder<OrderBottomItem> {

    @Override
    public int resourceId() {
        return R.layout.item_order_bottom;
    }

    @BoundView(R.id.order_bottom_total)
    private TextView total;
    @BoundView(R.id.order_bottom_count)
    private TextView count;
    @BoundView(R.id.order_bottom_freight)
    private TextView freight;
    @BoundView(R.id.order_bottom_coupon)
    private View coupon;
    @BoundView(R.id.order_bottom_coupon_text)
    private TextView couponText;
    @BoundView(R.id.order_bottom_packet)
    private View packet;
    @BoundView(R.id.order_bottom_packet_text)
    private TextView packetText;
    @BoundView(R.id.order_bottom_message)
    private EditText message;

    private TextWatcher textWatcher;

    public OrderBottomView(AppRecyclerAdapter adapter, Context context, View itemView) {
        super(adapter, context, itemView);
    }

    @Override
    public void load(final Context context, final AppCarAdapter appCarAdapter, final OrderBottomItem orderBottomItem, boolean isAdd) {
        // A recycled holder still carries the watcher from its previous item. Removing it first
        // keeps typing here from writing into that older item's message.
        if (textWatcher != null) {
            message.removeTextChangedListener(textWatcher);
        }

        // The new watcher is attached before message.setText below, so that setText fires
        // afterTextChanged and copies the same text back into the item.
        message.addTextChangedListener(textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                orderBottomItem.message = OrderBottomView.this.message.getText().toString();
            }
        });

        // In the non-privilege branch the listeners are set to null, so a recycled holder does not
        // keep pickers from an item that allowed them.
        if (orderBottomItem.isPrivilege) {
            coupon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShopCouponActivity.StartActivity(context, orderBottomItem, new ShopCouponActivity.OnShopCouponCallBack() {
                        @Override
                        public void onShopCoupon(CouponItem couponItem) {
                            orderBottomItem.couponItem = couponItem;
                            // The coupon is stored before accounting() is called, so the
                            // recomputation sees the new discount.
                            appCarAdapter.accounting();
                        }
                    });
                }
            });

            packet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UsePacketActivity.StartActivity(context, orderBottomItem, new UsePacketActivity.OnUsePacketCallBack() {
                        @Override
                        public void onUsePacket(final CouponItem packetItem) {
                            adapter.getItem(new AppRecyclerAdapter.GetItemCallBack<OrderBottomItem>() {
                                @Override
                                public void onItemList(List<OrderBottomItem> itemList) {
                                    // Before the new packet is attached, every footer item's
                                    // current packetItem in the adapter has its actual_price
                                    // zeroed, including this item's old one. This leaves only the
                                    // newly chosen packet carrying a discount, and it requires
                                    // every item's packetItem to be non-null.
                                    for (int i = 0; i < itemList.size(); i++) {
                                        itemList.get(i).packetItem.actual_price = 0;
                                    }
                                    orderBottomItem.packetItem = packetItem;
                                    appCarAdapter.accounting();
                                }
                            });
                        }
                    });
                }
            });

            // An actual_price of exactly 0 shows the "use coupon" prompt. Any other value shows
            // "优惠", the formatted amount and "元", for example a discount of 5.
            couponText.setText(orderBottomItem.couponItem.actual_price == 0 ? "使用优惠券" : "优惠" + UtilFormat.getInstance().formatPrice(orderBottomItem.couponItem.actual_price) + "元");
            packetText.setText(orderBottomItem.packetItem.actual_price == 0 ? "使用红包" : "优惠" + UtilFormat.getInstance().formatPrice(orderBottomItem.packetItem.actual_price) + "元");
        } else {
            coupon.setOnClickListener(null);
            packet.setOnClickListener(null);
            couponText.setText("不可用");
            packetText.setText("不可用");
        }
        
        // A freight of exactly 0 shows the free-delivery text instead of a price.
        if(orderBottomItem.freight == 0){
            freight.setText("快递 免邮");
        } else {
            freight.setText("￥" + UtilFormat.getInstance().formatPrice(orderBottomItem.freight));
        }

        message.setText(orderBottomItem.message);

        count.setText("共" + orderBottomItem.count + "件商品  合计:");

        // This reads couponItem and packetItem in both branches, so both must be non-null even
        // when privileges are off. Example: a total of 100, a coupon of 10, a packet of 5 and
        // freight of 8 give 93.
        double tPrice = orderBottomItem.total - orderBottomItem.couponItem.actual_price - orderBottomItem.packetItem.actual_price + orderBottomItem.freight;

        // A result at or below zero is shown as 0.01. For example, a total of 10 with a coupon of
        // 15 gives -5, which is displayed as 0.01.
        total.setText("￥" + UtilFormat.getInstance().formatPrice(tPrice <= 0 ? 0.01d : tPrice));
    }

}
