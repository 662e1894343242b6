/*
 * Shows one shop order's details, loaded by the order number of the order row passed in the
 * Intent, and acts on it from the function bar, whose buttons follow the order status. Cancel,
 * confirm receipt, refund, return, evaluation and logistics each call a request or open another
 * page. Pay first fetches the wallet balance, then opens PayTypeActivity and pays by balance
 * (password check, then payment post), Alipay or WeChat. After a status change the details are
 * reloaded and the static listener set by StartActivity is notified; a cancel closes the page
 * instead.
 */
package com.lc.lyg.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.lc.lyg.BaseApplication;
import com.lc.lyg.R;
import com.lc.lyg.action.ALiPayAction;
import com.lc.lyg.adapter.MyOrderAdapter;
import com.lc.lyg.adapter.OrderDetailsAdapter;
import com.lc.lyg.conn.MemberOrderOrderCancelGet;
import com.lc.lyg.conn.MemberOrderOrderConfirmGet;
import com.lc.lyg.conn.MemberOrderOrderViewGet;
import com.lc.lyg.conn.MemberOrderPaymentOrderPost;
import com.lc.lyg.conn.MyBalanceGet;
import com.lc.lyg.conn.PayPswVertifaAsyGet;
import com.lc.lyg.dialog.KeyboardDialog;
import com.lc.lyg.recycler.item.OrderGoodItem;
import com.lc.lyg.recycler.item.OrderShopItem;
import com.lc.lyg.view.OrderFunctionBar;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilFormat;
import com.fenrilio.helper.util.UtilToast;

public class OrderDetailsActivity extends BaseActivity {
    /**
     * Listener of the page that opened the details, set by StartActivity and cleared only when the
     * page finishes. Every call on it is wrapped in a try that ignores exceptions, so an unset
     * listener does not stop the reload or finish next to it.
     */
    private static OnOrderDetailsCallBack OnOrderDetailsCallBack;

    @BoundView(R.id.order_details_function)
    private OrderFunctionBar orderFunctionBar;

    @BoundView(R.id.order_details_recycler_view)
    private RecyclerView recyclerView;

    private OrderDetailsAdapter orderDetailsAdapter;

    /**
     * Order row from the Intent; its order number, shop id, price, goods list and bottom item feed
     * the requests and payments below.
     */
    private MyOrderAdapter.OrderShopItem currentOrderShopItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_order_details);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("订单详情");

        recyclerView.setAdapter(orderDetailsAdapter = new OrderDetailsAdapter(this));
        recyclerView.setLayoutManager(orderDetailsAdapter.verticalLayoutManager(this));

        // The detail request is keyed by the shop order number of this order row.
        this.currentOrderShopItem = (MyOrderAdapter.OrderShopItem) getIntent().getSerializableExtra("OrderShopItem");

        memberOrderOrderViewGet.order_number = currentOrderShopItem.shop_order_number;
        memberOrderOrderViewGet.execute(context);

    }

    /**
     * Each success replaces the adapter list, sets the bar's buttons from the status and registers
     * a fresh action listener whose closures read info.list from that response, so after a reload
     * the bar acts on the newest data.
     */
    private MemberOrderOrderViewGet memberOrderOrderViewGet = new MemberOrderOrderViewGet(new AsyCallBack<MemberOrderOrderViewGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, MemberOrderOrderViewGet.Info info) throws Exception {

            orderDetailsAdapter.setList(info.list);
            orderFunctionBar.setType(info.status);
            orderFunctionBar.setOnOrderFunctionCallBack(new OrderFunctionBar.OnOrderFunctionCallBack() {
                @Override
                public void onCancel() {
                    memberOrderOrderCancelGet.shop_id = currentOrderShopItem.shop_id;
                    memberOrderOrderCancelGet.order_number = currentOrderShopItem.shop_order_number;
                    memberOrderOrderCancelGet.execute(context);
                }

                @Override
                public void onPay() {
                    OrderDetailsActivity.this.myBalanceGet.execute(context);
                }

                @Override
                public void onLogistics() {

                    // The first list entry is cast to the logistics row; its order number,
                    // thumbnail and express company and number are handed to the tracking page.
                    context.startActivity(new Intent(context, LogisticsInfoActivity.class)
                            .putExtra("number", ((OrderDetailsAdapter.OrderLogisticsItem) info.list.get(0)).number)
                            .putExtra("picUrl", ((OrderDetailsAdapter.OrderLogisticsItem) info.list.get(0)).thumb_img)
                            .putExtra("express_value", ((OrderDetailsAdapter.OrderLogisticsItem) info.list.get(0)).express_value)
                            .putExtra("express_number", ((OrderDetailsAdapter.OrderLogisticsItem) info.list.get(0)).express_number)
                    );
                }

                @Override
                public void onEvaluate() {
                    // This OrderShopItem is the recycler-item type, not the
                    // MyOrderAdapter.OrderShopItem held in currentOrderShopItem; it is passed
                    // whole to the evaluation page.
                    orderDetailsAdapter.getItem(new AppRecyclerAdapter.GetItemCallBack<OrderShopItem>(0) {
                        @Override
                        public void onItem(OrderShopItem item) {
                            context.startActivity(new Intent(context, GoodsEvaluateActivity.class)
                                    .putExtra("ShopItem", item)
                            );
                        }
                    });
                }

                @Override
                public void onRefund() {
                    orderDetailsAdapter.getItem(new AppRecyclerAdapter.GetItemCallBack<OrderDetailsAdapter.OrderLogisticsItem>(0) {
                        @Override
                        public void onItem(OrderDetailsAdapter.OrderLogisticsItem item) {
                            // Type code "0" here and "1" in onPoorGoods is the only difference
                            // between the two flows; both pass the logistics row's order and
                            // express numbers with the order price, and on submission reload the
                            // details and notify onRefund.
                            ChangRefundActivity.StartActivity(context, "0", item.shop_order_number, item.express_number, currentOrderShopItem.price, new ChangRefundActivity.RefundCallBack() {
                                @Override
                                public void onRefund() {
                                    try {
                                        memberOrderOrderViewGet.execute(context);
                                        OnOrderDetailsCallBack.onRefund();
                                    } catch (Exception e) {

                                    }
                                }
                            });
                        }
                    });
                }

                @Override
                public void onRefundDetails() {
                    orderDetailsAdapter.getItem(new AppRecyclerAdapter.GetItemCallBack<OrderDetailsAdapter.OrderLogisticsItem>(0) {
                        @Override
                        public void onItem(OrderDetailsAdapter.OrderLogisticsItem item) {
                            ChangRefundDetailsActivity.StartActivity(context,item.shop_order_number);
                        }

                    });
                }

                @Override
                public void onPoorGoods() {
                    orderDetailsAdapter.getItem(new AppRecyclerAdapter.GetItemCallBack<OrderDetailsAdapter.OrderLogisticsItem>(0) {
                        @Override
                        public void onItem(OrderDetailsAdapter.OrderLogisticsItem item) {
                            ChangRefundActivity.StartActivity(context, "1", item.shop_order_number, item.express_number, currentOrderShopItem.price, new ChangRefundActivity.RefundCallBack() {
                                @Override
                                public void onRefund() {
                                    try {
                                        memberOrderOrderViewGet.execute(context);
                                        OnOrderDetailsCallBack.onRefund();
                                    } catch (Exception e) {

                                    }
                                }
                            });
                        }
                    });
                }

                @Override
                public void onTake() {
                    // Confirms receipt by order number; the confirm callback does the reload and
                    // notification.
                    memberOrderOrderConfirmGet.order_number = currentOrderShopItem.shop_order_number;
                    memberOrderOrderConfirmGet.execute(context);
                }
            });
        }
    });

    /**
     * After a successful cancel the listener is told first and the page then closes rather than
     * reloading the order.
     */
    public MemberOrderOrderCancelGet memberOrderOrderCancelGet = new MemberOrderOrderCancelGet(new AsyCallBack() {
        @Override
        public void onSuccess(String toast, int type, Object bean, Object old) throws Exception {
            try {
                OnOrderDetailsCallBack.onCancel();
            } catch (Exception e) {

            }
            finish();
        }
    });

    /**
     * The same order is reloaded so the bar shows the actions for its new status, then the
     * listener gets onTake.
     */
    public MemberOrderOrderConfirmGet memberOrderOrderConfirmGet = new MemberOrderOrderConfirmGet(new AsyCallBack() {
        @Override
        public void onSuccess(String toast, int type, Object o, Object old) throws Exception {
            try {
                memberOrderOrderViewGet.execute(context);
                OnOrderDetailsCallBack.onTake();
            } catch (Exception e) {

            }
        }
    });

    /**
     * Maps a status code string to its display label; codes 7 and 10 share a label, and 4, 5 or
     * any unknown code gives an empty string. A null code throws NullPointerException from the
     * string switch.
     */
    public String statusString(String currentStatus) {
        String statusString = "";
        switch (currentStatus) {
            case "0":
                statusString = "待付款";
                break;
            case "1":
                statusString = "待发货";
                break;
            case "2":
                statusString = "待收货";
                break;
            case "3":
                statusString = "待评价";
                break;
            case "6":
                statusString = "审核中";
                break;

            case "9":
                statusString = "退货中";
                break;
            case "7":
                statusString = "退款成功";
                break;

            case "10":
                statusString = "退款成功";
                break;
            case "11":
                statusString = "退款失败";
                break;
            case "8":
                statusString = "交易完成";
                break;
        }
        return statusString;
    }

    @Override
    protected void onDestroy() {
        // Clears the static listener only when the page is really finishing, so a page recreated
        // after a configuration change keeps it.
        if (isFinishing()) OnOrderDetailsCallBack = null;
        super.onDestroy();
    }

    /**
     * The listener is stored statically because it cannot travel in the Intent; the order row goes
     * as a Serializable extra.
     */
    public static void StartActivity(Context context, MyOrderAdapter.OrderShopItem orderShopItem, OnOrderDetailsCallBack callBack) {
        OnOrderDetailsCallBack = callBack;
        context.startActivity(new Intent(context, OrderDetailsActivity.class)
                .putExtra("OrderShopItem", orderShopItem)
        );
    }

    /**
     * The balance is fetched first so the payment page knows whether to allow balance payment: a
     * balance of "50.00" against a total of 49.9 gives 50.0 >= 49.9, so the balance row is
     * selectable. The page opens in right-button mode with type 0, so nothing is preselected and
     * the choice arrives through onPayType.
     */
    private MyBalanceGet myBalanceGet = new MyBalanceGet(new AsyCallBack<MyBalanceGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, Object o, MyBalanceGet.Info info) throws Exception {
            MyOrderAdapter.OrderBottomItem item = (MyOrderAdapter.OrderBottomItem) currentOrderShopItem.bottomItem;

            // Balance payment is only offered when the wallet covers the order total
            PayTypeActivity.StartActivity(context, true, Float.parseFloat(info.balance) >= item.total, 0,
                    new PayTypeActivity.PayTypeCallBack() {
                        String goods = "";

                        @Override
                        public void onPayType(final int payType) {
                            // Comma-separated ids of all goods in the order
                            for (int i = 0; i < currentOrderShopItem.goods.size(); i++) {
                                // Goods ids 5 and 12 build "5,12," and the trim below leaves
                                // "5,12"; with no goods the string stays empty.
                                goods += ((OrderGoodItem) currentOrderShopItem.goods.get(i)).goods_id + ",";
                            }
                            // A length above 1 also covers a single one-character id such as "5,",
                            // which becomes "5".
                            if (goods.length() > 1) {
                                goods = goods.substring(0, goods.length() - 1);
                            }

                            switch (payType) {
                                case PayTypeActivity.PAY_YE: {
                                    // The dialog gets pay_pass from the balance response; the
                                    // entered digits are checked by a verification request before
                                    // any payment is posted.
                                    final KeyboardDialog keyboardDialog = new KeyboardDialog(context, info.pay_pass);
                                    keyboardDialog.setOnFinishInput(new KeyboardDialog.OnPasswordInputFinish() {
                                        // Inside this callback, info is the verification response,
                                        // not the balance response. Code 200 posts the balance
                                        // payment with the order number and joined goods ids; any
                                        // other code or a failed request cancels the dialog, and
                                        // on end the returned message is shown and the dialog
                                        // dismissed.
                                        private PayPswVertifaAsyGet payPswVertifaAsyGet = new PayPswVertifaAsyGet(new AsyCallBack<PayPswVertifaAsyGet.Info>() {
                                            @Override
                                            public void onSuccess(String toast, int type, PayPswVertifaAsyGet.Info info) throws Exception {
                                                if (info.code == 200) {
                                                    memberOrderPaymentOrderPost.order_number = currentOrderShopItem.shop_order_number;
                                                    memberOrderPaymentOrderPost.goods_id = goods;
                                                    memberOrderPaymentOrderPost.execute(context);
                                                } else {
                                                    keyboardDialog.cancel();
                                                }
                                            }

                                            @Override
                                            public void onEnd(String toast, int type) throws Exception {
                                                UtilToast.show(toast);
                                                keyboardDialog.dismiss();
                                            }

                                            @Override
                                            public void onFail(String toast, int type) throws Exception {
                                                keyboardDialog.cancel();
                                            }
                                        });

                                        @Override
                                        public void dismiss() {

                                        }

                                        @Override
                                        public void inputFinish(String input) {
                                            // Each completed entry sets the password and sends a
                                            // new verification request.
                                            this.payPswVertifaAsyGet.pay_pass = input;
                                            this.payPswVertifaAsyGet.execute(context);
                                        }

                                        @Override
                                        public void cancel() {

                                        }
                                    })
                                            .show();


                                    break;
                                }
                                case PayTypeActivity.PAY_ZFB:
                                    try {

                                        // Alipay runs against the current foreground activity with
                                        // a notify URL; the extra parameter joins user id and
                                        // goods ids with "|", so uid 42 with goods "5,12" gives
                                        // "42|5,12". Success reloads the order and notifies onPay;
                                        // onEnd shows a payment-failure toast. Exceptions while
                                        // starting payment are ignored.
                                        new ALiPayAction(BaseApplication.INSTANCE.currentActivity(),
                                                "http://shop.example/index.php/interfaces/alipay/notifyurl") {

                                            @Override
                                            protected void onSuccess() {
                                                memberOrderOrderViewGet.execute(context);
                                                try {
                                                    OnOrderDetailsCallBack.onPay();
                                                } catch (Exception e) {

                                                }
                                            }

                                            @Override
                                            protected void onEnd() {
                                                UtilToast.show("支付失败");
                                            }
                                        }.pay(

                                                "示例商城支付",
                                                BaseApplication.BasePreferences.readUid() + "|" + goods,
                                                currentOrderShopItem.shop_order_number,
                                                UtilFormat.getInstance().formatPrice(currentOrderShopItem.price)
                                        );


                                    } catch (Exception e) {
                                    }
                                    break;
                                case PayTypeActivity.PAY_WX:


                                    // The result comes back through a callback registered with the
                                    // application under the OrderDetailsWXCallBack class, added
                                    // before payment starts; success reloads the order and
                                    // notifies onPay. The extra parameter here is prefixed with
                                    // "pay|".
                                    BaseApplication.INSTANCE.addAppCallBack(OrderDetailsWXCallBack.class, new OrderDetailsWXCallBack() {

                                        @Override
                                        public void onSucceed() {
                                            memberOrderOrderViewGet.execute(context);
                                            try {
                                                OnOrderDetailsCallBack.onPay();
                                            } catch (Exception e) {

                                            }
                                        }
                                    });
                                    // WeChat expects the amount in cents
                                    BaseApplication.WXPayAction.pay(
                                            "示例商城支付",
                                            "pay|" + BaseApplication.BasePreferences.readUid() + "|" + goods,
                                            currentOrderShopItem.shop_order_number,
                                            Math.round(currentOrderShopItem.price * 100) + ""
                                    );

                                    break;
                            }
                        }
                    });
        }
    });

    /**
     * Non-static inner class, so each registered instance holds this page; its class is the key
     * passed to addAppCallBack.
     */
    public abstract class OrderDetailsWXCallBack implements AppCallBack {
        public abstract void onSucceed();
    }

    /**
     * Balance payment request; success reloads the order and notifies onPay, and onEnd shows the
     * returned message.
     */
    private MemberOrderPaymentOrderPost memberOrderPaymentOrderPost = new MemberOrderPaymentOrderPost(new AsyCallBack() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            memberOrderOrderViewGet.execute(context);
            try {
                OnOrderDetailsCallBack.onPay();
            } catch (Exception e) {

            }
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    /**
     * Implemented by the opener to learn which action changed this order.
     */
    public interface OnOrderDetailsCallBack {
        void onEvaluate();

        void onCancel();

        void onPay();

        void onLogistics();

        void onTake();

        void onRefund();
    }
}
