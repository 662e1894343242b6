/*
 * Shows one shop's discounted combo with its total and discounted price, and turns it into an
 * order. The shop and combo come from intent extras and are used to load the combo list. A click
 * blocks buying from the user's own shop, requires login, then fetches the balance, then the
 * shipping address. The address callback rebuilds currentInfo.list into the confirm-order layout
 * and opens ConfirmOrderActivity. currentInfo must already hold the combo response when that
 * callback runs.
 */
package com.lc.lyg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lc.lyg.BaseApplication;
import com.lc.lyg.R;
import com.lc.lyg.adapter.ComboAdapter;
import com.lc.lyg.adapter.ConfirmOrderAdapter;
import com.lc.lyg.adapter.GoodDetailsAdapter;
import com.lc.lyg.conn.MemberAddressObtainGet;
import com.lc.lyg.conn.MyBalanceGet;
import com.lc.lyg.conn.ShopGoodsComboListGet;
import com.lc.lyg.recycler.item.OrderBottomItem;
import com.lc.lyg.recycler.item.OrderConsigneeItem;
import com.lc.lyg.view.AsyActivityView;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.Http;
import com.fenrilio.helper.util.UtilAsyHandler;
import com.fenrilio.helper.util.UtilFormat;
import com.fenrilio.helper.util.UtilToast;

/**
 * 优惠商品活动详情
 */

public class ComboActivity extends BaseActivity {


    @BoundView(R.id.combo_recycler_view)
    private RecyclerView recyclerView;

    @BoundView(R.id.combo_total)
    private TextView total;

    @BoundView(R.id.combo_price)
    private TextView price;

    private ComboAdapter adapter;

    /**
     * Set by the combo list response. It is later reused and reshaped as the payload for the
     * confirm-order screen.
     */
    private ShopGoodsComboListGet.Info currentInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_combo);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("优惠套餐");
        recyclerView.setAdapter(adapter = new ComboAdapter(this));
        recyclerView.setLayoutManager(adapter.verticalLayoutManager(this));


        try {
            // The TitleItem extra may be either of two types. If the cast to TitleItem throws, the
            // catch reads the same extra as TimeTitleItem. Both branches fill the same fields.
            GoodDetailsAdapter.TitleItem titleItem = (GoodDetailsAdapter.TitleItem) getIntent().getSerializableExtra("TitleItem");
            // The chained assignment stores the shop id both for the own-shop check in onClick and
            // on the request.
            shop_id = shopGoodsComboListGet.shop_id = titleItem.member_id;
            shopGoodsComboListGet.shop_title = titleItem.shop_title;
        } catch (Exception e) {
            GoodDetailsAdapter.TimeTitleItem titleItem = (GoodDetailsAdapter.TimeTitleItem) getIntent().getSerializableExtra("TitleItem");
            shop_id = shopGoodsComboListGet.shop_id = titleItem.member_id;
            shopGoodsComboListGet.shop_title = titleItem.shop_title;
        }


        GoodDetailsAdapter.ComboItem comboItem = (GoodDetailsAdapter.ComboItem) getIntent().getSerializableExtra("ComboItem");
        shopGoodsComboListGet.combo_id = comboItem.combo_id;

        shopGoodsComboListGet.execute(context);

    }

    /**
     * 商户id
     */
    private String shop_id = "0";

    private ShopGoodsComboListGet shopGoodsComboListGet = new ShopGoodsComboListGet(new AsyCallBack<ShopGoodsComboListGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, ShopGoodsComboListGet.Info info) throws Exception {
            currentInfo = info;
            adapter.setList(info.list);
            // The total and combo_price strings are parsed with Float.valueOf before formatting,
            // so they must be numeric text.
            total.setText("￥" + UtilFormat.getInstance().formatPrice(Float.valueOf(info.price.total)));
            price.setText("优惠：￥" + UtilFormat.getInstance().formatPrice(Float.valueOf(info.price.combo_price)));

            // An empty combo list switches the screen to the empty-state view for this request
            // type.
            if (info.list.size() == 0) {
                AsyActivityView.nothing(context, ShopGoodsComboListGet.class);
            }
        }
    });

    public void onClick(View v) {

        // Compares against the logged-in user id in preferences. With a null shop_id the check is
        // skipped and the login path runs.
        if (shop_id != null && shop_id.equals(BaseApplication.BasePreferences.readUid())) {
            UtilToast.show("您不能购买自己商铺的商品");
        } else {
            LoginRegisterActivity.CheckLoginStartActivity(this, new LoginRegisterActivity.LoginCallBack() {
                @Override
                public void login(String user_id) {
                    // The same user id goes to both requests, because the address request is
                    // started from the balance callback and needs no further login.
                    myBalanceGet.user_id = memberAddressObtainGet.user_id = user_id;
                    myBalanceGet.execute(context, false);
                }
            });
        }
    }

    /**
     * 收货地址
     */
    public MemberAddressObtainGet memberAddressObtainGet = new MemberAddressObtainGet(new AsyCallBack<OrderConsigneeItem>() {
        @Override
        public void onSuccess(String toast, int type, Object o, final OrderConsigneeItem orderConsigneeItem) throws Exception {

            new UtilAsyHandler() {
                @Override
                protected Object doHandler() {
                    // Builds the order list in this order: consignee, shop header, the combo items
                    // currently in the adapter, a bottom item, then the public item. The adapter
                    // keeps its own list, so replacing currentInfo.list does not empty the screen.
                    currentInfo.list = new java.util.ArrayList<>();
                    currentInfo.list.add(orderConsigneeItem);
                    currentInfo.list.add(currentInfo.orderShopItem);
                    currentInfo.list.addAll(adapter.getList());
                    OrderBottomItem orderBottomItem = new OrderBottomItem(currentInfo.orderShopItem);
                    // The bottom item's total is the discounted combo price, with the privilege
                    // and total display flags turned off.
                    orderBottomItem.total = currentInfo.price.combo_price;
                    orderBottomItem.isPrivilege = false;
                    orderBottomItem.isTotal = false;
                    currentInfo.list.add(orderBottomItem);
                    // o is the OrderPublicItem passed into execute by the balance callback,
                    // carrying the user's balance.
                    currentInfo.list.add((AppRecyclerAdapter.Item) o);
                    return null;
                }

                @Override
                protected void doComplete(Object o) {
                    // Passes the rebuilt currentInfo and type "1" to the confirm-order screen.
                    startActivity(new Intent(context, ConfirmOrderActivity.class).putExtra("MemberOrderOrderAffirmGet.Info", currentInfo).putExtra("type", "1"));
                }
            };
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // Dismisses the progress dialog that the balance request showed in onStart. This ends
            // the chain whether the address request succeeds or not.
            Http.getInstance().dismiss();
        }
    });

    private MyBalanceGet myBalanceGet = new MyBalanceGet(new AsyCallBack<MyBalanceGet.Info>() {
        @Override
        public void onStart(int type) throws Exception {
            Http.getInstance().show(context);
        }

        @Override
        public void onSuccess(String toast, int type, MyBalanceGet.Info info) throws Exception {
            ConfirmOrderAdapter.OrderPublicItem orderPublicItem = new ConfirmOrderAdapter.OrderPublicItem();
            // The balance string is parsed to a float and handed on through the address request's
            // extra object rather than stored in a field.
            orderPublicItem.balance = Float.valueOf(info.balance);
            memberAddressObtainGet.execute(context, false, orderPublicItem);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            // On failure the address request never starts, so the dialog is dismissed here
            // instead.
            Http.getInstance().dismiss();
        }
    });

}
