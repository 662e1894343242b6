/*
 * Confirms a shopping order. It shows the order rows passed in through the Intent and keeps a
 * running grand total in the bottom bar. On checkout it builds one JSON order body from the
 * adapter's consignee, shop, goods and payment rows and posts it with
 * memberOrderGeneratingOrderPost. That request's success callback branches on the pay method:
 * balance payment runs MyBalanceGet, a password dialog, PayPswVertifaAsyGet and then
 * MemberOrderPaymentOrderPost, while the two third-party branches get the order number and the
 * displayed total. memberOrderPaymentOrderPost.goods_id is filled in startOrder and read by the
 * pay branches, so startOrder must run before any of them.
 */
package com.lc.lyg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.lc.lyg.BaseApplication;
import com.lc.lyg.R;
import com.lc.lyg.action.ALiPayAction;
import com.lc.lyg.adapter.ConfirmOrderAdapter;
import com.lc.lyg.conn.MemberOrderGeneratingOrderPost;
import com.lc.lyg.conn.MemberOrderOrderAffirmGet;
import com.lc.lyg.conn.MemberOrderPaymentOrderPost;
import com.lc.lyg.conn.MyBalanceGet;
import com.lc.lyg.conn.OrderCountTimeGet;
import com.lc.lyg.conn.PayPswVertifaAsyGet;
import com.lc.lyg.dialog.KeyboardDialog;
import com.lc.lyg.fragment.CarFragment;
import com.lc.lyg.fragment.MyFragment;
import com.lc.lyg.recycler.item.OrderBottomItem;
import com.lc.lyg.recycler.item.OrderConsigneeItem;
import com.lc.lyg.recycler.item.OrderGoodItem;
import com.lc.lyg.recycler.item.OrderShopItem;
import com.fenrilio.helper.adapter.AppCarAdapter;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.Http;
import com.fenrilio.helper.util.UtilFormat;
import com.fenrilio.helper.util.UtilToast;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfirmOrderActivity extends BaseActivity {
    @BoundView(R.id.confirm_order_recycler_view)
    private RecyclerView recyclerView;
    /**
     * Created in onAsyLayoutInit. Every handler below reads the order state back from it through
     * getItem callbacks, so it has to exist before any click or request callback runs.
     */
    private ConfirmOrderAdapter confirmOrderAdapter;

    @BoundView(R.id.confirm_order_total)
    private TextView total;
    @BoundView(R.id.confirm_order_bottom_bar)
    private View bottom_bar;

    /**
     * Checkout mode. With "0" a click submits the order at once; with any other value the goods
     * are first checked with orderCountTimeGet. onAsyLayoutInit overwrites this default with the
     * Intent's "type" extra.
     */
    private String type = "0";
    /**
     * Order data sent by the caller under the key "MemberOrderOrderAffirmGet.Info"; its list seeds
     * the adapter rows.
     */
    private MemberOrderOrderAffirmGet.Info currentInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_confirm_order);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("确认订单");

        type = getIntent().getStringExtra("type");
        currentInfo = (MemberOrderOrderAffirmGet.Info) getIntent().getSerializableExtra("MemberOrderOrderAffirmGet.Info");

        recyclerView.setAdapter(confirmOrderAdapter = new ConfirmOrderAdapter(this));
        recyclerView.setLayoutManager(confirmOrderAdapter.verticalLayoutManager(this));
        // Runs each time the adapter finishes an accounting pass, so coupon, red packet or freight
        // changes inside the list are reflected in the bottom total.
        confirmOrderAdapter.setShopCarCallBack(new AppCarAdapter.ShopCarCallBack() {

            @Override
            protected void onAccountingEnd() {
                confirmOrderAdapter.getItem(new AppRecyclerAdapter.GetItemCallBack<OrderBottomItem>() {
                    @Override
                    public void onItemList(List<OrderBottomItem> list) {
                        // Sums each shop's bottom row as total minus coupon minus red packet plus
                        // freight. Example: shops at 100 − 10 − 5 + 8 = 93 and 20 − 0 − 0 + 0 = 20
                        // give 113.
                        float temp = 0;
                        for (int i = 0; i < list.size(); i++) {
                            OrderBottomItem item = list.get(i);
                            temp += ((item.total - item.couponItem.actual_price - item.packetItem.actual_price) + item.freight);
                        }
                        final float shopTotal = temp;
                        // The public item at position 0 keeps the grand total, so later code can
                        // read it without redoing the sum.
                        confirmOrderAdapter.getItem(new AppRecyclerAdapter.GetItemCallBack<ConfirmOrderAdapter.OrderPublicItem>(0) {
                            @Override
                            public void onItem(ConfirmOrderAdapter.OrderPublicItem item) {
                                item.shopTotal = shopTotal;
                                // A total at or below zero, for example when discounts exceed the
                                // goods price, is raised to 0.01, so the shown amount and the
                                // amount later charged stay positive.
                                if (item.shopTotal <= 0) {
                                    item.shopTotal = 0.01;
                                }
                                // This text is the source of the amount passed to both third-party
                                // payment branches, which strip the "￥" sign and parse it back.
                                total.setText("￥" + UtilFormat.getInstance().formatPrice(item.shopTotal));
                                // The list and bottom bar are made visible only here, once a total
                                // has been computed.
                                recyclerView.setVisibility(View.VISIBLE);
                                bottom_bar.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                });
            }
        });
        // Without an Info extra the adapter gets no rows.
        if (currentInfo != null) {
            confirmOrderAdapter.setList(currentInfo.list);
        }
    }

    /**
     * Checkout click handler. Mode "0" goes straight to startOrder. Otherwise it joins all goods
     * ids and sends them to orderCountTimeGet, whose success callback calls startOrder. An
     * exception from the row lookups shows an error toast.
     */
    public void onClick(View view) {
        if (type.equals("0")) {
            startOrder();
            return;
        }
        try {
            confirmOrderAdapter.getItem(new AppRecyclerAdapter.GetItemCallBack<OrderConsigneeItem>(0) {
                @Override
                public void onItem(OrderConsigneeItem consigneeItem) {
                    confirmOrderAdapter.getItem(new AppRecyclerAdapter.GetItemCallBack<OrderShopItem>() {
                        @Override
                        public void onItemList(List<OrderShopItem> list) {
                            try {
                                // Goods ids are joined with commas and the trailing comma is cut.
                                // Example: ids 12 and 34 build "12,34," and become "12,34". A
                                // goods row that is not an OrderGoodItem only prints its exception
                                // and is skipped.
                                String goods = "";
                                for (int i = 0; i < list.size(); i++) {
                                    OrderShopItem orderShopItem = list.get(i);
                                    for (int k = 0; k < orderShopItem.goods.size(); k++) {
                                        try {
                                            OrderGoodItem orderGoodItem = (OrderGoodItem) orderShopItem.goods.get(k);
                                            goods += orderGoodItem.goods_id + ",";
                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                        }
                                    }
                                }
                                if (goods.length() > 0) {
                                    goods = goods.substring(0, goods.length() - 1);
                                }
                                // The joined ids go out on the shared request object, so its
                                // callback must read them back from this field rather than from a
                                // parameter.
                                orderCountTimeGet.goods_id = goods;
                                orderCountTimeGet.execute(context, false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            });

        } catch (Exception e) {
            UtilToast.show("商品有误");
        }

    }

    /**
     * Goods check for checkout modes other than "0". Code 200 continues to startOrder. Any other
     * code shows the server message and stops there. A failed request shows a network hint.
     */
    private OrderCountTimeGet orderCountTimeGet = new OrderCountTimeGet(new AsyCallBack<OrderCountTimeGet.Info>() {

        @Override
        public void onSuccess(String toast, int type, Object o, OrderCountTimeGet.Info info) throws Exception {
            if (info.code == 200) {
                startOrder();
            } else {
                UtilToast.show(info.message);
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show("请检查网络连接");
        }
    });

    /*组装订单数据并按所选支付方式提交*/
    private void startOrder() {
        try {
            confirmOrderAdapter.getItem(new AppRecyclerAdapter.GetItemCallBack<OrderConsigneeItem>(0) {
                // Shared across the nested callbacks: the consignee callback adds user_id and
                // address, and the shop callback adds shop, goods_id and user_id before the body
                // is serialized.
                private JSONObject data = new JSONObject();

                @Override
                public void onItem(OrderConsigneeItem consigneeItem) {
                    try {
                        // Returning here also skips the shop lookup below, so nothing is built or
                        // sent until an address with an id is chosen.
                        if (consigneeItem.id == null || consigneeItem.id.equals("")) {
                            UtilToast.show("请选择收货地址");
                            return;
                        }
                        data.put("user_id", BaseApplication.BasePreferences.readUid());
                        JSONObject address = new JSONObject();
                        address.put("name", consigneeItem.name);
                        address.put("phone", consigneeItem.phone);
                        address.put("area_info", consigneeItem.area_info);
                        address.put("address", consigneeItem.address);
                        data.put("address", address);
                    } catch (Exception e) {
                    }
                    confirmOrderAdapter.getItem(new AppRecyclerAdapter.GetItemCallBack<OrderShopItem>() {
                        @Override
                        public void onItemList(List<OrderShopItem> list) {
                            try {

                                JSONArray shop = new JSONArray();
                                String goods = "";
                                for (int i = 0; i < list.size(); i++) {
                                    OrderShopItem orderShopItem = list.get(i);
                                    JSONObject shopJson = new JSONObject();
                                    try {
                                        shopJson.put("title", orderShopItem.title);
                                        shopJson.put("shop_id", orderShopItem.shop_id);
                                        // Each shop's bottom row is cast to OrderBottomItem. If it
                                        // is another type, the whole shop is left out of the body,
                                        // though its goods may already be in the id string.
                                        OrderBottomItem item = ((OrderBottomItem) orderShopItem.bottomItem);
                                        shopJson.put("coupon_id", item.couponItem.id);
                                        shopJson.put("coupon_price", UtilFormat.getInstance().formatPrice(item.couponItem.actual_price));
                                        shopJson.put("red_packet_id", item.packetItem.id);
                                        shopJson.put("red_packet_price", UtilFormat.getInstance().formatPrice(item.packetItem.actual_price));
                                        shopJson.put("freight", UtilFormat.getInstance().formatPrice(item.freight));
                                        // Same per-shop formula as the displayed total, but not
                                        // raised to 0.01, so a shop whose discounts exceed its
                                        // goods can be sent with a negative price.
                                        shopJson.put("price", UtilFormat.getInstance().formatPrice((item.total - item.couponItem.actual_price - item.packetItem.actual_price + item.freight)));
                                        shopJson.put("message", item.message);
                                        JSONArray listJson = new JSONArray();
                                        for (int k = 0; k < orderShopItem.goods.size(); k++) {
                                            try {
                                                OrderGoodItem orderGoodItem = (OrderGoodItem) orderShopItem.goods.get(k);
                                                goods += orderGoodItem.goods_id + ",";
                                                JSONObject object = new JSONObject();
                                                object.put("goods_id", orderGoodItem.goods_id);
                                                // Empty or literal "null" attributes are normalized
                                                // to an empty string, and the change is written back
                                                // onto the adapter's item.
                                                if (TextUtils.isEmpty(orderGoodItem.attr) || orderGoodItem.attr.equals("null")) {
                                                    orderGoodItem.attr = "";
                                                }
                                                Log.e("onItemList: ", orderGoodItem.attr);
                                                object.put("attr", orderGoodItem.attr);
                                                object.put("number", orderGoodItem.number);
                                                object.put("price", UtilFormat.getInstance().formatPrice(orderGoodItem.price));
                                                object.put("member_id", orderGoodItem.member_id);
                                                object.put("title", orderGoodItem.title);
                                                // A fixed host prefix is stripped so only the path
                                                // after it is sent. The item's own field is
                                                // overwritten too.
                                                if (orderGoodItem.thumb_img.contains("http://shop.example/")) {
                                                    orderGoodItem.thumb_img = orderGoodItem.thumb_img.replace("http://shop.example/", "").trim();
                                                }
                                                object.put("thumb_img", orderGoodItem.thumb_img);
                                                object.put("rebate_percentage", orderGoodItem.rebate_percentage);
                                                object.put("limited_status", orderGoodItem.limited_status);
                                                listJson.put(object);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        shopJson.put("list", listJson);
                                        shop.put(shopJson);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // The same array is put again on each pass, so the body ends
                                    // up with all shops. With an empty shop list the "shop" key is
                                    // never added.
                                    data.put("shop", shop);
                                }

                                data.put("user_id", BaseApplication.BasePreferences.readUid());
                                if (goods.length() > 0) {
                                    goods = goods.substring(0, goods.length() - 1);
                                }

                                // Stored on the payment request as well, because the third-party
                                // pay branches build their extra payment text from this field.
                                memberOrderPaymentOrderPost.goods_id = goods;
                                data.put("goods_id", goods);
                                // The whole body is sent as one serialized JSON string in Keys.
                                memberOrderGeneratingOrderPost.Keys = data.toString();

                                try {
                                    confirmOrderAdapter.getItem(new AppRecyclerAdapter.GetItemCallBack<ConfirmOrderAdapter.OrderPublicItem>(0) {
                                        @Override
                                        public void onItem(ConfirmOrderAdapter.OrderPublicItem item) {
                                            // payType 0 means no method is chosen. Only a nonzero
                                            // payType reaches the order request.
                                            if (item.payType == 0) {
                                                UtilToast.show("请选择支付方式");
                                            } else {
                                                // The success callback's switch compares its type
                                                // argument against the PayTypeActivity constants, so
                                                // payType is passed along here to pick the branch.
                                                memberOrderGeneratingOrderPost.execute(context, false, item.payType);
                                            }
                                        }
                                    });
                                } catch (Exception e) {
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the order. Its progress dialog is shown on start and dismissed on failure or end.
     * Success receives the new order number and starts the chosen payment.
     */
    private MemberOrderGeneratingOrderPost memberOrderGeneratingOrderPost = new MemberOrderGeneratingOrderPost(new AsyCallBack<String>() {

        @Override
        public void onStart(int what) throws Exception {
            Http.getInstance().show(context);
        }

        @Override
        public void onSuccess(String toast, int type, String order_number) throws Exception {
            try {
                // Asks a registered MyFragment callback to reload. Any exception, such as a
                // missing or differently typed callback, is ignored so payment still starts.
                MyFragment.CallBakc callBakc = (MyFragment.CallBakc) BaseApplication.INSTANCE.getAppCallBack(MyFragment.class);
                callBakc.onMyCollectionGoods();
            } catch (Exception e) {
            }
            switch (type) {
                case PayTypeActivity.PAY_YE:// 余额支付
                    // The order number given to execute comes back as go_id in myBalanceGet's
                    // success callback.
                    myBalanceGet.execute(context, false, order_number);
                    break;
                case PayTypeActivity.PAY_ZFB:// 支付宝
                    try {
                        // The action's onEnd always opens MyOrderActivity with type "0" and
                        // finishes this screen, after onSuccess may already have opened it with
                        // type "1".
                        ALiPayAction action = new ALiPayAction(ConfirmOrderActivity.this, "http://shop.example/index.php/interfaces/alipay/notifyurl") {

                            @Override
                            protected void onSuccess() {
                                startActivity(new Intent(context, MyOrderActivity.class).putExtra("type", "1"));
                            }

                            @Override
                            protected void onEnd() {
                                startActivity(new Intent(context, MyOrderActivity.class).putExtra("type", "0"));
                                Http.getInstance().dismiss();
                                finish();
                            }
                        };
                        // Passes the text "uid|goods ids" with the order number. The amount is the
                        // displayed total without the currency sign, e.g. "113.00".
                        action.pay("星禾商城支付", BaseApplication.BasePreferences.readUid() + "|" + memberOrderPaymentOrderPost.goods_id, order_number, total.getText().toString().replace("￥", ""));
                    } catch (Exception e) {
                    }
                    break;
                case PayTypeActivity.PAY_WX:
                    // The amount is sent in whole cents, rounded from the displayed total:
                    // "113.00" × 100 gives 11300. The text sent along is "pay|uid|goods ids".
                    BaseApplication.WXPayAction.pay("星禾商城支付", "pay|" + BaseApplication.BasePreferences.readUid() + "|" + memberOrderPaymentOrderPost.goods_id, order_number, Math.round(Float.valueOf(total.getText().toString().replace("￥", "")) * 100) + "");
                    break;
                default:
                    break;
            }

            // After a payment is started, the cart of the current user is refreshed through
            // CarFragment's callback. Errors are ignored as above.
            try {//发起支付更新Fragment数据
                CarFragment.CarCallBack carCallBack = (CarFragment.CarCallBack) getAppCallBack(CarFragment.class);
                carCallBack.onRefresh(BaseApplication.BasePreferences.readUid());
            } catch (Exception e) {
            }

            try {
                MyFragment.CallBakc callBakc = (MyFragment.CallBakc) BaseApplication.INSTANCE.getAppCallBack(MyFragment.class);
                callBakc.onMyCollectionGoods();
            } catch (Exception e) {
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            Http.getInstance().dismiss();
            UtilToast.show(toast);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            Http.getInstance().dismiss();
        }
    });

    /**
     * Balance payment. The balance info supplies pay_pass to the password keyboard. The entered
     * password is checked, and only code 200 posts the payment for the order number carried in
     * go_id.
     */
    private MyBalanceGet myBalanceGet = new MyBalanceGet(new AsyCallBack<MyBalanceGet.Info>() {

        @Override
        public void onSuccess(String toast, int type, Object go_id, MyBalanceGet.Info info) throws Exception {

            final KeyboardDialog keyboardDialog = new KeyboardDialog(context, info.pay_pass);
            keyboardDialog.setOnFinishInput(new KeyboardDialog.OnPasswordInputFinish() {

                private PayPswVertifaAsyGet payPswVertifaAsyGet = new PayPswVertifaAsyGet(new AsyCallBack<PayPswVertifaAsyGet.Info>() {

                    @Override
                    public void onSuccess(String toast, int type, PayPswVertifaAsyGet.Info info) throws Exception {
                        // A password check result other than 200, or a failed request, only
                        // cancels the dialog. The payment request is not sent.
                        if (info.code == 200) {
                            memberOrderPaymentOrderPost.order_number = (String) go_id;
                            memberOrderPaymentOrderPost.execute(context);
                        } else {
                            keyboardDialog.cancel();
                        }
                    }

                    @Override
                    public void onFail(String toast, int type) throws Exception {
                        keyboardDialog.cancel();
                    }

                    @Override
                    public void onEnd(String toast, int type) throws Exception {
                        // Every check ends with the server toast and closes the dialog, whatever
                        // the result.
                        UtilToast.show(toast);
                        keyboardDialog.dismiss();
                    }
                });

                @Override
                public void inputFinish(String psw) {
                    payPswVertifaAsyGet.pay_pass = psw;
                    payPswVertifaAsyGet.execute(context);
                }

                // Cancelling the keyboard opens the order list with type "0", the same value used
                // for unpaid or failed payments elsewhere here.
                @Override
                public void cancel() {
                    startActivity(new Intent(context, MyOrderActivity.class).putExtra("type", "0"));
                }

                // Dismissing the dialog finishes this activity, so the confirm screen does not
                // stay on the back stack.
                @Override
                public void dismiss() {
                    finish();
                }
            }).show();
        }
    });

    /**
     * Pays an existing order from the balance. order_number is set just before execute, and
     * goods_id was set in startOrder. Success opens the order list with type "1", failure with
     * "0", and the server toast is always shown.
     */
    private MemberOrderPaymentOrderPost memberOrderPaymentOrderPost = new MemberOrderPaymentOrderPost(new AsyCallBack() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            startActivity(new Intent(context, MyOrderActivity.class).putExtra("type", "1"));
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            startActivity(new Intent(context, MyOrderActivity.class).putExtra("type", "0"));
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

}
