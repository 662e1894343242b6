/*
 * Drives the order list: each order is shown as a shop header row, one row for each goods item,
 * and a bottom row with the item count, the total and an OrderFunctionBar. The bar's buttons
 * either run the adapter's shared request objects (cancel, confirm receipt, balance lookup,
 * balance payment) or open other activities. The replies from those requests and activities end in
 * goTake, goEvaluate or goRefund. When the adapter's status is "all", these methods rewrite the
 * order's status code in place. Otherwise they remove the order, and then they notify MyFragment's
 * registered callback. The view holders cast their adapter to MyOrderAdapter to reach these
 * members, so they only work inside this adapter.
 */
package com.lc.lyg.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.lyg.BaseApplication;
import com.lc.lyg.R;
import com.lc.lyg.action.ALiPayAction;
import com.lc.lyg.activity.ChangRefundActivity;
import com.lc.lyg.activity.ChangRefundDetailsActivity;
import com.lc.lyg.activity.GoodsEvaluateActivity;
import com.lc.lyg.activity.LogisticsInfoActivity;
import com.lc.lyg.activity.OrderDetailsActivity;
import com.lc.lyg.activity.PayTypeActivity;
import com.lc.lyg.activity.ShopDetailsActivity;
import com.lc.lyg.conn.MemberOrderOrderCancelGet;
import com.lc.lyg.conn.MemberOrderOrderConfirmGet;
import com.lc.lyg.conn.MemberOrderPaymentOrderPost;
import com.lc.lyg.conn.MyBalanceGet;
import com.lc.lyg.conn.PayPswVertifaAsyGet;
import com.lc.lyg.dialog.KeyboardDialog;
import com.lc.lyg.fragment.MyFragment;
import com.lc.lyg.recycler.item.OrderGoodItem;
import com.lc.lyg.view.OrderFunctionBar;
import com.fenrilio.helper.adapter.AppCarAdapter;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilFormat;
import com.fenrilio.helper.util.UtilToast;

import java.io.Serializable;

public class MyOrderAdapter extends AppCarAdapter {

    /**
     * Item count of the bottom row bound most recently. Because it is static, every adapter
     * instance shares it. Goods rows read it for the logistics screen.
     */
    public static int countNumber = 0;

    //订单列表操作相关
    public MemberOrderOrderCancelGet memberOrderOrderCancelGet = new MemberOrderOrderCancelGet(new AsyCallBack() {
        @Override
        public void onSuccess(String toast, int type, Object model, Object extra) throws Exception {
            // model is the OrderShopItem that the bottom row's onCancel passed to execute, so the
            // cancelled order is removed whatever filter is active.
            deleteShopItem((OrderShopItem) model);
            UtilToast.show("订单取消成功");
            // If MyFragment has no callback registered, or one of another type, any exception from
            // the lookup, the cast or the call is swallowed. The removal and the toast still
            // stand.
            try {
                ((MyFragment.CallBakc) BaseApplication.INSTANCE.getAppCallBack(MyFragment.class)).onMyCollectionGoods();
            }catch (Exception e){}
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
        }
    });
    /**
     * Sets the filter the list is showing. The value is compared with equals, so it must not be
     * null once any go* method can run.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Defaults to "all", so state changes keep orders on screen unless setStatus picks a filter.
     */
    public String status = "all";

    /**
     * Registered under its own class key just before a PAY_WX payment starts. Whoever later looks
     * it up and calls onSucceed moves that order on through goTake.
     */
    public abstract class MyOrderWXCallBack implements AppCallBack {

        public abstract void onSucceed();
    }

   public MemberOrderOrderConfirmGet memberOrderOrderConfirmGet = new MemberOrderOrderConfirmGet(new AsyCallBack() {
        @Override
        public void onSuccess(String toast, int type, Object model, Object extra) throws Exception {
            // model is the shop item passed to execute in the bottom row's onTake.
            goEvaluate((OrderShopItem) model);
        }
    });


    /**
     * Handles a confirmed receipt and is also reached from OrderDetailsActivity's onTake. On the
     * "all" list the status becomes "3", which statusString labels as awaiting evaluation, and
     * accounting() refreshes the rows. On a filtered list the order no longer fits the filter, so
     * it is deleted.
     */
    private void goEvaluate(OrderShopItem orderShopItem){
        if (status.equals("all")){
            orderShopItem.status = "3";
            accounting();
        }else {
            deleteShopItem(orderShopItem);
        }
        try {
            ((MyFragment.CallBakc) BaseApplication.INSTANCE.getAppCallBack(MyFragment.class)).onMyCollectionGoods();
        }catch (Exception e){}
    }

    /**
     * Handles a successful payment and is reached from the balance payment post, from the PAY_ZFB
     * and PAY_WX callbacks, and from OrderDetailsActivity's onPay. On "all" it sets status "1"
     * (awaiting shipment); otherwise it removes the order.
     */
    private void goTake(OrderShopItem orderShopItem) {
        if (status.equals("all")){
            orderShopItem.status = "1";
            accounting();
        }else {
            deleteShopItem(orderShopItem);
        }
        try {
            ((MyFragment.CallBakc) BaseApplication.INSTANCE.getAppCallBack(MyFragment.class)).onMyCollectionGoods();
        }catch (Exception e){}
    }

    /**
     * Handles a submitted refund or return request. On "all" it sets status "6" (under review);
     * otherwise it removes the order.
     */
    private void goRefund(OrderShopItem orderShopItem){
        if (status.equals("all")){
            orderShopItem.status = "6";
            accounting();
        }else {
            deleteShopItem(orderShopItem);
        }
        try {
            ((MyFragment.CallBakc) BaseApplication.INSTANCE.getAppCallBack(MyFragment.class)).onMyCollectionGoods();
        }catch (Exception e){}
    }

    public MyOrderAdapter(Context context) {
        super(context);
        // The list given to this adapter must pair each OrderShopItem with its OrderGoodItem rows
        // and with an OrderBottomItem built from the same shop item. The goods and bottom holders
        // cast their shopItem back to OrderShopItem.
        addItemHolder(OrderShopItem.class, OrderShopView.class);
        addItemHolder(OrderGoodItem.class, OrderGoodView.class);
        addItemHolder(OrderBottomItem.class, OrderBottomView.class);
    }

    /**
     * One order from one shop. status holds the numeric code as a string, which statusString and
     * OrderFunctionBar both read. price is the order total used for display, refund and payment
     * amounts. It implements Serializable so it can be put into an Intent for
     * GoodsEvaluateActivity.
     */
    public static class OrderShopItem extends AppCarAdapter.ShopItem implements Serializable{
        public String member_id;
        public String id;
        public String shop_id;
        public String shop_title;
        public float price;
        public String status;
        public String express_value;
        public String thumb_img;
        public String express_number;
        public String shop_order_number;
    }

    public static class OrderShopView extends AppCarAdapter.ShopViewHolder<OrderShopItem> {
        @BoundView(R.id.order_my_shop_view_state)
        private TextView state;
        @BoundView(R.id.order_my_shop_view_title)
        private TextView title;

        public OrderShopView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }


        @Override
        public void load(Context context, AppCarAdapter adapter, OrderShopItem shopItem, boolean isLoadItem) {
            title.setText(shopItem.shop_title);
            state.setText(statusString(shopItem.status,shopItem.express_number));
            // Tapping the header opens the shop page, not the order.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShopDetailsActivity.StartActivity(context,shopItem.shop_id);
                }
            });
        }

        @Override
        public int resourceId() {
            return R.layout.item_my_order_shop;
        }
        /**
         * Maps the status code to a label: "0" to "4" cover payment through completion, "6" to "8"
         * cover review, and "9" to "11" cover returns and refunds. "5" and any unlisted code
         * return an empty string. traceNumber is not read. A null status throws, because a switch
         * on a String dereferences it.
         */
        public String statusString(String status,String traceNumber) {
            switch (status) {
                case "0":
                    return "待付款";
                case "1":
                    return "待发货";
                case "2":
                    return "待收货";
                case "3":
                    return "待评价";
                case "4":
                    return "已完结";
                case "5":
                    break;
                case "6":
                    return "审核中";
                case "7":
                    return "审核成功";
                case "8":
                    return "审核失败";
                case "9":
                    return "退货中";
                case "10":
                    return "退款成功";
                case "11":
                    return "退款失败";

            }

            return "";
        }
    }

    public static class OrderGoodView extends AppCarAdapter.GoodViewHolder<OrderGoodItem> {
        @BoundView(R.id.my_order_good_image)
        private ImageView image;
        @BoundView(R.id.my_order_good_name)
        private TextView name;
        @BoundView(R.id.my_order_good_content)
        private TextView content;
        @BoundView(R.id.my_order_good_number)
        private TextView number;
        @BoundView(R.id.my_order_good_bao)
        private ImageView bao;
        @BoundView(R.id.my_order_good_price)
        private TextView price;

        private MyOrderAdapter myOrderAdapter;

        public OrderGoodView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
            // The cast holds only when MyOrderAdapter creates this holder. It lets the click
            // callbacks call the outer class's private go* methods, which a nested class may
            // access.
            myOrderAdapter = (MyOrderAdapter) adapter;
        }

        @Override
        public int resourceId() {
            return R.layout.item_my_order_good;
        }

        @Override
        public void load(Context context, AppCarAdapter adapter, OrderGoodItem goodItem, boolean isLoadItem) {

            // The order this goods row belongs to; the details screen and its callbacks act on it.
            OrderShopItem shopItem = (OrderShopItem) goodItem.shopItem;
            name.setText(goodItem.title);
            content.setText(goodItem.attr);
            number.setText("x" + goodItem.number);
            // is_treasure must not be null. "1" shows the badge and any other value hides it.
            bao.setVisibility(goodItem.is_treasure.equals("1") ? View.VISIBLE : View.GONE);
            // goodItem.price is a string and must parse as a float, otherwise Float.valueOf throws
            // while the row binds.
            price.setText("￥" + UtilFormat.getInstance().formatPrice(Float.valueOf(goodItem.price)));

            GlideLoader.getInstance().get(object, goodItem.thumb_img, image);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The details screen reports actions back through this callback. Cancel
                    // removes the order outright, while pay, take and refund go through the
                    // filter-aware go* methods, the same ones the bottom-row buttons use.
                    OrderDetailsActivity.StartActivity(context, shopItem, new OrderDetailsActivity.OnOrderDetailsCallBack() {
                        @Override
                        public void onCancel() {
                            myOrderAdapter.deleteShopItem(shopItem);
                        }

                        @Override
                        public void onPay() {
                            myOrderAdapter.goTake(shopItem);
                        }

                        @Override
                        public void onTake() {
                            myOrderAdapter.goEvaluate(shopItem);
                        }

                        @Override
                        public void onRefund() {
                            myOrderAdapter.goRefund(shopItem);
                        }

                        @Override
                        public void onLogistics() {
                            // countNumber holds the count from whichever bottom row was bound
                            // last, not necessarily this order's. When it is zero, no screen
                            // opens.
                            if (MyOrderAdapter.countNumber != 0) {
                                context.startActivity(new Intent(context, LogisticsInfoActivity.class)
                                        .putExtra("number", MyOrderAdapter.countNumber)
                                        .putExtra("picUrl", goodItem.thumb_img)
                                        .putExtra("express_value",goodItem.express_value)
                                        .putExtra("express_number",goodItem.express_number));
                            }
                        }

                        @Override
                        public void onEvaluate() {

                        }
                    });
                }
            });
        }


    }

    /**
     * Bottom row tied to one shop item. Its count and total come from the base class and are read
     * by OrderBottomView and by the balance check.
     */
    public static class OrderBottomItem extends AppCarAdapter.BottomItem {

        public OrderBottomItem(AppCarAdapter.ShopItem ShopItem) {
            super(ShopItem);
        }

    }

    public static class OrderBottomView extends AppCarAdapter.BottomViewHolder<OrderBottomItem> {

        @BoundView(R.id.my_order_bottom_count)
        private TextView count;
        @BoundView(R.id.my_order_bottom_total)
        private TextView total;
        @BoundView(R.id.my_order_bottom_function)
        private OrderFunctionBar orderFunctionBar;


        private MyOrderAdapter myOrderAdapter;

        public OrderBottomView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
            myOrderAdapter = (MyOrderAdapter) adapter;
        }

        @Override
        public int resourceId() {
            return R.layout.item_my_order_bottom;
        }

        @Override
        public void load(final Context context, final AppCarAdapter adapter, final OrderBottomItem orderBottomItem, boolean isLoadItem) {
            final OrderShopItem shopItem = (OrderShopItem) orderBottomItem.shopItem;
            // The assignment inside the expression stores this row's count in the static
            // countNumber while the label is built. For example, a count of 3 gives "共3件商品  合计:".
            count.setText("共" + (MyOrderAdapter.countNumber = orderBottomItem.count) + "件商品" + "  合计:");
            // Displays the shop item's price, while the balance check later compares against
            // orderBottomItem.total.
            total.setText("￥" + UtilFormat.getInstance().formatPrice(Float.valueOf(shopItem.price)));
            // The bar chooses which buttons to show from the status code.
            orderFunctionBar.setType(shopItem.status);
            orderFunctionBar.setOnOrderFunctionCallBack(new OrderFunctionBar.OnOrderFunctionCallBack() {
                @Override
                public void onCancel() {
                    // The request objects are adapter fields shared by all rows, so their
                    // parameters are set right before each execute. The shop item passed to
                    // execute comes back as model in onSuccess.
                    myOrderAdapter.memberOrderOrderCancelGet.shop_id = shopItem.shop_id;
                    myOrderAdapter.memberOrderOrderCancelGet.order_number = shopItem.shop_order_number;
                    myOrderAdapter.memberOrderOrderCancelGet.execute(context, shopItem);
                }

                @Override
                public void onPay() {
                    // Fetches the balance first. Its onSuccess receives orderBottomItem as model
                    // and opens the payment-type chooser.
                    myOrderAdapter.myBalanceGet.execute(context, orderBottomItem);
                }

                @Override
                public void onTake() {
                    myOrderAdapter.memberOrderOrderConfirmGet.order_number = shopItem.shop_order_number;
                    myOrderAdapter.memberOrderOrderConfirmGet.execute(context, shopItem);
                }

                @Override
                public void onEvaluate() {
                    context.startActivity(new Intent(context, GoodsEvaluateActivity.class).putExtra("ShopItem", shopItem));
                }

                @Override
                public void onRefund() {

                    // Type "0" opens the refund form, and onPoorGoods below passes "1" for the
                    // return form. Both pass the order number, express number and price. Once a
                    // request is submitted, goRefund updates the list.
                    ChangRefundActivity.StartActivity(context, "0", shopItem.shop_order_number,shopItem.express_number,shopItem.price, new ChangRefundActivity.RefundCallBack() {
                        @Override
                        public void onRefund() {
                            myOrderAdapter.goRefund(shopItem);
                            try {
                                ((MyFragment.CallBakc) BaseApplication.INSTANCE.getAppCallBack(MyFragment.class)).onMyCollectionGoods();
                            }catch (Exception e){}
                        }
                    });

                }

                @Override
                public void onRefundDetails() {
                    ChangRefundDetailsActivity.StartActivity(context, shopItem.shop_order_number);
                }

                @Override
                public void onPoorGoods() {
                    ChangRefundActivity.StartActivity(context, "1", shopItem.shop_order_number,shopItem.express_number,shopItem.price, new ChangRefundActivity.RefundCallBack() {
                        @Override
                        public void onRefund() {
                            myOrderAdapter.goRefund(shopItem);
                            try {
                                ((MyFragment.CallBakc) BaseApplication.INSTANCE.getAppCallBack(MyFragment.class)).onMyCollectionGoods();
                            }catch (Exception e){}
                        }
                    });
                }

                @Override
                public void onLogistics() {
                    // Unlike the goods-row path, this passes the row's own item count.
                    context.startActivity(new Intent(context, LogisticsInfoActivity.class)
                            .putExtra("number", orderBottomItem.count)
                            .putExtra("picUrl", shopItem.thumb_img)
                            .putExtra("express_value",shopItem.express_value)
                            .putExtra("express_number",shopItem.express_number));
                }
            });
        }
    }



    /**
     * Payment starts from the balance reply. It decides whether the balance option is offered and
     * carries pay_pass for the keyboard dialog. Each of the three payment routes calls goTake on
     * success.
     */
    private MyBalanceGet myBalanceGet = new MyBalanceGet(new AsyCallBack<MyBalanceGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, Object model, final MyBalanceGet.Info info) throws Exception {
            final OrderBottomItem orderBottomItem = (OrderBottomItem) model;
            final OrderShopItem shopItem = (OrderShopItem) orderBottomItem.shopItem;
            // The flag is true when the balance is at least the total. With a balance of
            // "50.00" and a total of 50 it is true. info.balance must parse as a
            // float.
            PayTypeActivity.StartActivity(context, true, Float.parseFloat(info.balance) >= orderBottomItem.total, 0, new PayTypeActivity.PayTypeCallBack() {
                       // Goods ids collected into a comma-separated list when a payment type is
                       // chosen. It is a field of this callback, so it starts empty for each
                       // chooser that is opened.
                       String goods="";
                @Override
                public void onPayType(int type) {
                    for (int i =0;i<shopItem.goods.size();i++){
                        goods+=((OrderGoodItem) shopItem.goods.get(i)).goods_id+",";
                    }
                    // Drops the trailing comma: ids 3 and 7 build "3,7," and become "3,7", and a
                    // single id 5 gives "5," and then "5". With no goods the string stays empty.
                    if (goods.length()>1){
                        goods=goods.substring(0,goods.length()-1);
                    }
                    switch (type) {
                        case PayTypeActivity.PAY_YE:
                            // PAY_YE: the dialog collects a password, and PayPswVertifaAsyGet
                            // checks it before the balance payment is posted.
                            final  KeyboardDialog keyboardDialog = new KeyboardDialog(context, info.pay_pass);
                            keyboardDialog.setOnFinishInput(new KeyboardDialog.OnPasswordInputFinish() {
                                private PayPswVertifaAsyGet payPswVertifaAsyGet = new PayPswVertifaAsyGet(new AsyCallBack<PayPswVertifaAsyGet.Info>() {
                                    @Override
                                    public void onSuccess(String toast, int type, PayPswVertifaAsyGet.Info info) throws Exception {
                                        // Only code 200 posts the payment with the order number
                                        // and goods list. Any other code, or a failed request,
                                        // closes the dialog with cancel.
                                        if(info.code==200){
                                            memberOrderPaymentOrderPost.order_number=shopItem.shop_order_number;
                                            memberOrderPaymentOrderPost.goods_id=goods;
                                            memberOrderPaymentOrderPost.execute(context, shopItem);
                                        }else {
                                            keyboardDialog.cancel();
                                        }
                                    }

                                    @Override
                                    public void onFail(String toast, int type) throws Exception {
                                        keyboardDialog.cancel();
                                    }

                                    @Override
                                    public void onEnd(String toast, int type) throws Exception {
                                        // Shows the server's message and dismisses the dialog when
                                        // the check ends.
                                        UtilToast.show(toast);
                                        keyboardDialog.dismiss();
                                    }
                                });

                                @Override
                                public void inputFinish(String psw) {
                                    payPswVertifaAsyGet.pay_pass = psw;
                                    payPswVertifaAsyGet.execute(context);
                                }

                                @Override
                                public void cancel() {
                                }

                                @Override
                                public void dismiss() {

                                }
                            }).show();
                            break;
                        case PayTypeActivity.PAY_ZFB:
                            try {
                                // Success moves the order on through goTake, and onEnd shows a
                                // failure toast. Any exception thrown while building or starting
                                // the payment is swallowed.
                                new ALiPayAction(BaseApplication.INSTANCE.currentActivity(), "http://shop.example/index.php/interfaces/alipay/notifyurl") {
                                    @Override
                                    protected void onSuccess() {
                                        goTake(shopItem);
                                    }

                                    @Override
                                    protected void onEnd() {
                                        UtilToast.show("支付失败");
                                    }
                                }.pay("示例购支付", BaseApplication.BasePreferences.readUid() + "|"+goods, shopItem.shop_order_number, UtilFormat.getInstance().formatPrice(shopItem.price));
                            } catch (Exception e) {
                            }
                            break;
                        case PayTypeActivity.PAY_WX:

                            // The callback is stored before pay is called, so the payment-result
                            // side can find it under MyOrderWXCallBack.class.
                            BaseApplication.INSTANCE.addAppCallBack(MyOrderWXCallBack.class, new MyOrderWXCallBack() {
                                @Override
                                public void onSucceed() {
                                    goTake(shopItem);
                                }
                            });
                            // The amount is sent in whole cents, rounded to the nearest
                            // cent. A price of 25.5 gives "2550".
                            BaseApplication.WXPayAction.pay("示例购支付", "pay|"+BaseApplication.BasePreferences.readUid() + "|"+goods, shopItem.shop_order_number, "" + Math.round(shopItem.price * 100.0F));
                            break;
                    }
                }
            });
            // Notifies MyFragment as soon as the chooser is opened, before any payment has
            // finished.
            try {
                ((MyFragment.CallBakc) BaseApplication.INSTANCE.getAppCallBack(MyFragment.class)).onMyCollectionGoods();
            }catch (Exception e){}
        }
    });

    private MemberOrderPaymentOrderPost memberOrderPaymentOrderPost = new MemberOrderPaymentOrderPost(new AsyCallBack() {
        @Override
        public void onSuccess(String toast, int type, Object model, Object extra) throws Exception {
            // model is the shop item passed to execute after the password check.
            goTake((OrderShopItem) model);
        }


        @Override
        public void onEnd(String toast, int type) throws Exception {
            // Shows the server's message when the request ends.
            UtilToast.show(toast);
        }
    });
}
