/*
 * Bottom-sheet dialog for choosing a product's attribute values and quantity, then adding it to
 * the cart, buying or rush-buying it, or saving changes to an existing cart line or order item.
 * addData fills the views and picks the mode from the objects passed in. Each completed attribute
 * choice runs an attribute lookup whose result, currentInfo, supplies the inventory that bounds
 * the quantity buttons and the click checks. Buying is a chain of calls: login check, balance
 * request, address request, then building the order rows and opening ConfirmOrderActivity. The
 * three request objects share the chosen attr string and user id through their fields.
 */
package com.lc.lyg.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lc.lyg.BaseApplication;
import com.lc.lyg.R;
import com.lc.lyg.activity.ConfirmOrderActivity;
import com.lc.lyg.activity.LoginRegisterActivity;
import com.lc.lyg.adapter.CarAdapter;
import com.lc.lyg.adapter.ConfirmOrderAdapter;
import com.lc.lyg.adapter.GoodAttributeAdapter;
import com.lc.lyg.adapter.GoodDetailsAdapter;
import com.lc.lyg.conn.MemberAddressObtainGet;
import com.lc.lyg.conn.MemberShoppingCartCartCreateGet;
import com.lc.lyg.conn.MemberShoppingCartCartUpdateGet;
import com.lc.lyg.conn.MyBalanceGet;
import com.lc.lyg.conn.ShopGoodsAttrGainGet;
import com.lc.lyg.conn.ShopGoodsComboListGet;
import com.lc.lyg.entity.GoodAttributeEntity;
import com.lc.lyg.fragment.CarFragment;
import com.lc.lyg.fragment.MyFragment;
import com.lc.lyg.recycler.item.OrderBottomItem;
import com.lc.lyg.recycler.item.OrderConsigneeItem;
import com.lc.lyg.recycler.item.OrderGoodItem;
import com.lc.lyg.recycler.item.RushItem;
import com.lc.lyg.view.CalculateView;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.Http;
import com.fenrilio.helper.util.UtilAsyHandler;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class GoodAttributeDialog2 extends BaseDialog implements View.OnClickListener {

    @BoundView(R.id.good_attribute_close)
    private View close;

    @BoundView(R.id.good_attribute_add_car)
    private View add;

    @BoundView(R.id.good_attribute_buy)
    private View buy;

    @BoundView(R.id.good_attribute_confirm)
    private View confirm;

    @BoundView(R.id.good_attribute_rush)
    private View rush;

    @BoundView(R.id.good_attribute_title)
    private TextView title;

    @BoundView(R.id.good_attribute_price)
    private TextView price;

    @BoundView(R.id.good_attribute_image)
    private ImageView image;

    @BoundView(R.id.good_attribute_list_view)
    private ListView listView;

    GoodAttributeAdapter goodAttributeAdapter;
    @BoundView(R.id.good_attribute_attribute)
    TextView attribute;
    /**
     * Attribute lookup for the chosen combination. onStart clears currentInfo, so while a lookup
     * is pending the quantity buttons grow without limit and add-to-cart asks for attributes
     * again.
     */
    ShopGoodsAttrGainGet shopGoodsAttrGainGet = new ShopGoodsAttrGainGet(new AsyCallBack<ShopGoodsAttrGainGet.Info>() {
        @Override
        public void onStart(int what) throws Exception {

            currentInfo = null;
        }

        @Override
        public void onSuccess(String toast, int what, ShopGoodsAttrGainGet.Info info) throws Exception {
            currentInfo = info;
            // Copies the looked-up attr onto the update request so a later confirm saves the same
            // combination that set this inventory and price.
            memberShoppingCartCartUpdateGet.attr = shopGoodsAttrGainGet.attr;
            // Quantity goes back to 1 on every successful lookup, except when a cart line is being
            // edited, so the line's old quantity is kept.
            if (currentGoodItem == null) {
                calculate.setNumber("1");
            }
        }
    });
    /**
     * Saves an edited cart line. On code 200 it writes the new attr and the looked-up price back
     * into the shown cart item and fires the edit callback. Any exception during that write-back
     * is ignored, so the dialog still closes and shows the success toast.
     */
    MemberShoppingCartCartUpdateGet memberShoppingCartCartUpdateGet = new MemberShoppingCartCartUpdateGet(new AsyCallBack<MemberShoppingCartCartUpdateGet.Info>() {
        @Override
        public void onSuccess(String toast, int what, MemberShoppingCartCartUpdateGet.Info info) throws Exception {
            if (info.code == 200) {
                try {
                    currentGoodItem.attr = memberShoppingCartCartUpdateGet.attr;
                    // The unit price comes from the last attribute lookup, not from the price
                    // shown in the dialog.
                    currentGoodItem.price = Float.valueOf(currentInfo.price);
                    onEditCallBack.onEdit();

                } catch (Exception e) {
                }
                dismiss();
                UtilToast.show("修改成功");
            } else {
                UtilToast.show(toast);
            }
        }
    });
    /**
     * Adds the product to the cart. On code 200 the dialog closes and the callback registered for
     * CarFragment is asked to reload the cart for the stored uid. Failures there are only printed,
     * and the toast still shows.
     */
    MemberShoppingCartCartCreateGet memberShoppingCartCartCreateGet = new MemberShoppingCartCartCreateGet(new AsyCallBack<MemberShoppingCartCartCreateGet.Info>() {
        @Override
        public void onSuccess(String toast, int what, MemberShoppingCartCartCreateGet.Info info) throws Exception {
            if (info.code == 200) {
                dismiss();
                try {
                    CarFragment.CarCallBack carCallBack = (CarFragment.CarCallBack) BaseApplication.INSTANCE.getAppCallBack(CarFragment.class);
                    carCallBack.onRefresh(BaseApplication.BasePreferences.readUid());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                UtilToast.show("加入购物车成功");
            } else {
                UtilToast.show(toast);
            }
        }

        @Override
        public void onFail(String toast, int what) throws Exception {
            UtilToast.show(toast);
        }
    });
    /**
     * Last network step of the buy chain, started by the balance callback. On success it builds
     * the order rows and opens the confirm-order screen; onEnd hides the progress dialog that the
     * balance request showed.
     */
    public MemberAddressObtainGet memberAddressObtainGet = new MemberAddressObtainGet(new AsyCallBack<OrderConsigneeItem>() {
        @Override
        public void onSuccess(String toast, int what, Object carFragment, final OrderConsigneeItem orderConsigneeItem) throws Exception {
            // The rows are built in doHandler and the screen is started in doComplete, so the
            // activity only opens once the list is complete. Row order is consignee, shop header,
            // product, bottom summary, then the extra object passed to execute.
            new UtilAsyHandler() {

                // This field has the same name as the outer currentInfo but a different type.
                // Inside this handler the name refers to the order info being built, not to the
                // attribute lookup result.
                private ShopGoodsComboListGet.Info currentInfo;

                @Override
                protected Object doHandler() {


                    currentInfo = new ShopGoodsComboListGet.Info();


                    currentInfo.list.add(orderConsigneeItem);

                    // The shop row is the Info's own orderShopItem. The product and bottom rows
                    // are created with it, which ties them to this shop.
                    currentInfo.list.add(currentInfo.orderShopItem);

                    currentInfo.orderShopItem.isSelect = true;
                    currentInfo.orderShopItem.title = currentTitleItem.shop_title;
                    currentInfo.orderShopItem.shop_id = currentTitleItem.member_id;
                    OrderGoodItem orderGoodItem = new OrderGoodItem(currentInfo.orderShopItem);
                    orderGoodItem.isSelect = true;
                    orderGoodItem.title = currentTitleItem.title;
                    orderGoodItem.is_treasure = currentTitleItem.is_treasure;
                    orderGoodItem.goods_id = currentTitleItem.id;
                    // The quantity is the current counter value, for example "3" becomes 3. The
                    // counter is hidden in rush mode, so there it keeps whatever value it last
                    // had.
                    orderGoodItem.number = Integer.parseInt(calculate.getNubmer());
                    // The price is read back from the displayed text, for example "￥12.5" becomes
                    // 12.5. The order therefore uses whichever price addData put on screen last,
                    // which is the rush price when a RushItem came after the title item.
                    orderGoodItem.price = Float.valueOf(price.getText().toString().replace("￥", ""));
                    orderGoodItem.thumb_img = currentImage;
                    orderGoodItem.rebate_percentage = currentTitleItem.rebate_percentage;
                    orderGoodItem.freight = Float.valueOf(currentTitleItem.freight);
                    orderGoodItem.attr = memberShoppingCartCartCreateGet.attr;
                    // 1 marks a rush purchase, meaning a RushItem was passed to addData; otherwise
                    // 0.
                    orderGoodItem.limited_status = currentRushItem != null ? 1 : 0;
                    currentInfo.list.add(orderGoodItem);

                    OrderBottomItem orderBottomItem = new OrderBottomItem(currentInfo.orderShopItem);
                    // Privilege is only allowed for non-rush purchases.
                    orderBottomItem.isPrivilege = currentRushItem != null ? false : true;
                    orderBottomItem.freight = Float.valueOf(currentTitleItem.freight);
                    currentInfo.list.add(orderBottomItem);

                    // The extra object from execute is appended as the last row. The balance
                    // callback passes an OrderPublicItem carrying the user's balance.
                    currentInfo.list.add((AppRecyclerAdapter.Item) carFragment);

                    return null;
                }

                @Override
                protected void doComplete(Object result) {
                    // ConfirmOrderActivity receives the whole row list under the key
                    // "MemberOrderOrderAffirmGet.Info", with type "1".
                    getContext().startActivity(new Intent(getContext(), ConfirmOrderActivity.class).putExtra("MemberOrderOrderAffirmGet.Info", currentInfo).putExtra("type", "1"));
                }
            };
        }

        @Override
        public void onEnd(String toast, int what) throws Exception {
            Http.getInstance().dismiss();
        }
    });

    @BoundView(R.id.good_attribute_calculate)
    private CalculateView calculate;

    /**
     * Wraps the quantity counter. It is hidden in rush mode and when editing an order item, so the
     * quantity cannot change there.
     */
    @BoundView(R.id.good_attribute_calculate_layout)
    private View calculateLayout;

    /**
     * Set only by show(OnEditCallBack). It is called after a cart line update succeeds, or when an
     * order item's attributes are confirmed.
     */
    private OnEditCallBack onEditCallBack;

    /**
     * Non-null once a RushItem has been passed to addData. It switches the dialog to rush mode and
     * marks the order as limited.
     */
    private RushItem currentRushItem;

    /**
     * The product from the details page. The buy chain and add-to-cart read its id, shop, freight
     * and isFixation flag.
     */
    private GoodDetailsAdapter.TimeTitleItem currentTitleItem;

    /**
     * Image string last passed to addData. It is both loaded into the image view and used as the
     * order item's thumbnail.
     */
    private String currentImage;

    /**
     * Cart line being edited. When non-null, confirm updates the cart instead of closing, and
     * attribute lookups keep the line's quantity.
     */
    private CarAdapter.GoodItem currentGoodItem;

    /**
     * Backing list of the attribute adapter. It is cleared and refilled each time addData receives
     * a List.
     */
    private List<GoodAttributeEntity> firstList = new ArrayList<>();
    /**
     * First network step of the buy chain. It shows a progress dialog. On success it puts the
     * balance into an OrderPublicItem and passes it on to the address request. On failure it only
     * hides the progress dialog, and the chain stops.
     */
    private MyBalanceGet myBalanceGet = new MyBalanceGet(new AsyCallBack<MyBalanceGet.Info>() {
        @Override
        public void onStart(int what) throws Exception {
            Http.getInstance().show(getContext());
        }

        @Override
        public void onSuccess(String toast, int what, MyBalanceGet.Info info) throws Exception {
            ConfirmOrderAdapter.OrderPublicItem orderPublicItem = new ConfirmOrderAdapter.OrderPublicItem();
            // Float.valueOf converts the balance, for example "20.00" becomes 20.0.
            orderPublicItem.balance = Float.valueOf(info.balance);
            memberAddressObtainGet.execute(getContext(), false, orderPublicItem);
        }

        @Override
        public void onFail(String toast, int what) throws Exception {
            Http.getInstance().dismiss();
        }
    });

    public GoodAttributeDialog2(Context context) {
        super(context);

        // The layout must be set first, because the bound views are used immediately below.
        setContentView(R.layout.dialog_good_attribute);


        // Each time the user picks an attribute value, the adapter calls onSelected. It rebuilds
        // the selection summary and may start a new attribute lookup.
        listView.setAdapter(goodAttributeAdapter = new GoodAttributeAdapter<GoodAttributeEntity, GoodAttributeAdapter.ViewHolder>(getContext()) {

            @Override
            public void onSelected() {
                new UtilAsyHandler<String>() {

                    @Override
                    protected String doHandler() {

                        // Joins the first selected value of each group in adapter order. For
                        // example, red in the colour group and L in the size group give "red,L,",
                        // trimmed to "red,L". With nothing selected the result stays "".
                        String attr = "";
                        //判断多个属性是否选择完毕
                        for (int i = 0; i < goodAttributeAdapter.getCount(); i++) {
                            GoodAttributeEntity goodAttributeEntity = (GoodAttributeEntity) goodAttributeAdapter.getItem(i);
                            for (int j = 0; j < goodAttributeEntity.list.size(); j++) {
                                GoodAttributeEntity.Attribute attribute = goodAttributeEntity.list.get(j);
                                if (attribute.isSelect) {
                                    attr = attr + attribute.attribute + ",";
                                    break;
                                }
                            }

                        }

                        if (attr.length() > 1) {
                            attr = attr.substring(0, attr.length() - 1);
                        }

                        return attr;
                    }

                    @Override
                    protected void doComplete(String attr) {
                        GoodAttributeDialog2.this.attribute.setText("已选 " + attr);
                        if (currentOrdeGoodItem != null) {
                            currentAttr = attr;
                        }

                        // A summary without a comma, which is a single value or "", starts a
                        // lookup right away. For several values the lookup runs only when every
                        // group has one. For example, with three groups "red,L" splits into 2
                        // parts, so no request is made and currentInfo keeps its previous value.
                        if (!attr.contains(",")) {
                            // All three requests get the same attr, so add-to-cart, cart update
                            // and inventory refer to one combination.
                            memberShoppingCartCartUpdateGet.attr = memberShoppingCartCartCreateGet.attr = shopGoodsAttrGainGet.attr = attr;
                            shopGoodsAttrGainGet.execute(context);
                        } else {
                            String[] split = attr.split(",");
                            if (split.length == goodAttributeAdapter.getCount()) {
                                memberShoppingCartCartUpdateGet.attr = memberShoppingCartCartCreateGet.attr = shopGoodsAttrGainGet.attr = attr;
                                shopGoodsAttrGainGet.execute(context);
                            }
                        }
                    }
                };
            }
        });


        // The counter reports its current value, and these handlers decide the new value. Every
        // plus press re-enables minus, and every minus press re-enables plus.
        calculate.setOnCalculateCallBack(new CalculateView.OnCalculateCallBack() {
            @Override
            public void addNum(int number) {
                calculate.setOnDelClickListener();
                // With attribute groups and known inventory, plus is bounded. For inventory 5: 4
                // becomes 5; 5 shows the maximum toast and disables plus; 7 is clamped to 5.
                // Without groups, or before a lookup has finished, the count just goes up by one.
                if (goodAttributeAdapter.getCount() > 0) {
                    if (currentInfo != null && number < currentInfo.inventory) {
                        calculate.setNumber(number +1 +"");
                    } else if (currentInfo != null && number == currentInfo.inventory) {
                        UtilToast.show("已达到该商品最大数量");
                        calculate.setOnAddClickNull();
                    } else if (currentInfo != null && number > currentInfo.inventory) {
                        UtilToast.show("已超过该商品最大数量");
                        calculate.setNumber(currentInfo.inventory +"");
                        calculate.setOnAddClickNull();
                    } else if (currentInfo == null) {
                        calculate.setNumber(number + 1 + "");
                    }
                } else {
                    calculate.setNumber(number +1 +"");
                }

            }

            @Override
            public void delNum(int number) {
                calculate.setOnAddClickListener();
                // Decrements when inventory is known and nonzero and the value is between 2 and
                // the inventory. A value of 1 or less shows a toast and disables minus. Anything
                // else, such as 5 with inventory 3 or no lookup result, still decrements, so 5
                // becomes 4.
                if (currentInfo != null && currentInfo.inventory != 0 && number <= currentInfo.inventory && number != 0 && number !=1) {
                    calculate.setNumber(number -1  +"");
                } else if (number <= 1) {
                    UtilToast.show("数量不能再减少了");
                    calculate.setOnDelClickNull();
                }
                else {
                    calculate.setNumber(number -1 +"");
                }
            }
        });


        add.setOnClickListener(this);
        buy.setOnClickListener(this);
        close.setOnClickListener(this);
        confirm.setOnClickListener(this);

        // The rush button shares the buy handler.
        rush.setOnClickListener(this);

    }

    /**
     * Accepts any mix of objects and handles each by its runtime type in argument order. A List is
     * preselected from the cart line or order item set before it, whether earlier in the same call
     * or in a previous call, so those items must come first. Objects of any other type are
     * ignored.
     */
    public void addData(Object... objects) {

        for (int i = 0; i < objects.length; i++) {

            final Object data = objects[i];
            Log.e("addData: ",data+"ooo");
            // Product from the details page. It sets the goods id for both the attribute lookup
            // and the cart create request, and sets the base price.
            if (data instanceof GoodDetailsAdapter.TimeTitleItem) {
                Log.e("addData: ","TitleItem");
                currentTitleItem = (GoodDetailsAdapter.TimeTitleItem) data;
                shopGoodsAttrGainGet.goods_id = memberShoppingCartCartCreateGet.id =currentTitleItem.id;
                Log.e("addData: ", shopGoodsAttrGainGet.goods_id+"-------");
                title.setText(currentTitleItem.title);
                memberShoppingCartCartCreateGet.price = currentTitleItem.price;
                price.setText("￥" + memberShoppingCartCartCreateGet.price);
            } else if (data instanceof String) {
                try {
                    Log.e("addData: ","String");
                    currentImage = (String) data;
                    GlideLoader.getInstance().get(data, currentImage, image);
                } catch (Exception e) {
                }
            } else if (data instanceof RushItem) {
                try {
                    Log.e("addData: ","RushItem");
                    currentRushItem = (RushItem) data;
                    add.setVisibility(View.GONE);
                    buy.setVisibility(View.GONE);
                    rush.setVisibility(View.VISIBLE);
                    calculateLayout.setVisibility(View.GONE);
                    price.setText("￥" + currentRushItem.price);
                } catch (Exception e) {
                }
            } else if (data instanceof CarAdapter.GoodItem) {
                Log.e("addData: ","GoodItem");
                currentGoodItem = (CarAdapter.GoodItem) data;
                shopGoodsAttrGainGet.goods_id = memberShoppingCartCartCreateGet.id =memberShoppingCartCartUpdateGet.id = currentGoodItem.id;
                memberShoppingCartCartUpdateGet.cart_id = currentGoodItem.cart_id;
                GlideLoader.getInstance().get(data, currentGoodItem.thumb_img, image);
                title.setText(currentGoodItem.title);
                price.setText("￥" + currentGoodItem.price);
                attribute.setText("已选 " + currentGoodItem.attr);
                calculate.setNumber(currentGoodItem.number + "");


                add.setVisibility(View.GONE);
                buy.setVisibility(View.GONE);
                confirm.setVisibility(View.VISIBLE);

                shopGoodsAttrGainGet.attr = currentGoodItem.attr;
                shopGoodsAttrGainGet.execute(getContext());
            } else if (data instanceof OrderGoodItem) {
                Log.e("addData: ","这呢");
                currentOrdeGoodItem = (OrderGoodItem) data;

                GlideLoader.getInstance().get(data, currentOrdeGoodItem.thumb_img, image);
                title.setText(currentOrdeGoodItem.title);
                price.setText("￥" + currentOrdeGoodItem.price);
                attribute.setText("已选 " + currentOrdeGoodItem.attr);
                calculate.setNumber(currentOrdeGoodItem.number + "");

                //数量不能变化
                add.setVisibility(View.GONE);
                buy.setVisibility(View.GONE);
                calculateLayout.setVisibility(View.GONE);
                confirm.setVisibility(View.VISIBLE);
            }
            else if (data instanceof List) {
                firstList.clear();
                Log.e("addData: ","List");
                List<GoodAttributeEntity> goodAttributeEntityList = (List<GoodAttributeEntity>) data;

                try {

                    // With no saved item the array stays empty, and the loop below leaves every
                    // isSelect as it was.
                    String[] strings = new String[0];
                    if (currentOrdeGoodItem != null) {
                        strings = currentOrdeGoodItem.attr.split(",");
                    }else if(currentGoodItem !=null){
                        strings = currentGoodItem.attr.split(",");
                    }
                    for (int j = 0; j < goodAttributeEntityList.size(); j++) {
                        GoodAttributeEntity goodAttributeEntity1 = goodAttributeEntityList.get(j);
                        for (int k = 0; k < goodAttributeEntity1.list.size(); k++) {
                            GoodAttributeEntity.Attribute attribute1 = goodAttributeEntity1.list.get(k);

                            for (int l = 0; l < strings.length; l++) {
                                // The assignment is intended: each value's isSelect ends up true
                                // only if it matches a saved value. For saved "red,L", "red"
                                // matches on the first part and stops, while "blue" compares false
                                // against both parts and ends unselected.
                                if (attribute1.isSelect = strings[l].equals(attribute1.attribute)) {
                                    break;
                                }
                            }

                        }


                    }
                } catch (Exception e) {
                }

                // If preselection fails, for example on a missing attr, the exception is ignored
                // and the list is still shown, with whatever flags were already set.
                firstList.addAll(goodAttributeEntityList);

                goodAttributeAdapter.setList(firstList);

            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Anchors the dialog to the bottom of the window.
        getWindow().setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.good_attribute_close:
                dismiss();
                break;

            case R.id.good_attribute_add_car:
                // Plus is re-enabled in case a limit disabled it earlier.
                calculate.setOnAddClickListener();
                LoginRegisterActivity.CheckLoginStartActivity(getContext(), new LoginRegisterActivity.LoginCallBack() {
                    @Override
                    public void login(String user_id) {
                        // After login the same user id is put on every request that may run next.
                        memberAddressObtainGet.user_id = memberShoppingCartCartCreateGet.user_id = memberShoppingCartCartUpdateGet.user_id = myBalanceGet.user_id = user_id;
                        new UtilAsyHandler<String>() {
                            @Override
                            protected String doHandler() {

                                // Returns the first problem message, or null if all is fine. With
                                // groups it needs a lookup result, a quantity of at most the
                                // inventory and not zero, and a selected value in every group. For
                                // example, 6 with inventory 5 fails. Without groups nothing is
                                // checked here.
                                if (goodAttributeAdapter.getCount() > 0) {

                                    if (currentInfo == null) {
                                        return "请选择属性";
                                    } else {
                                        if (Integer.parseInt(calculate.getNubmer()) > currentInfo.inventory) {
                                            return "该商品数量不足";
                                        } else if (Integer.parseInt(calculate.getNubmer()) == 0) {
                                            return "请选择商品数量";
                                        }
                                        for (int i = 0; i < goodAttributeAdapter.getCount(); i++) {
                                            GoodAttributeEntity goodAttributeEntity = (GoodAttributeEntity) goodAttributeAdapter.getItem(i);
                                            boolean isSelect = false;
                                            for (int j = 0; j < goodAttributeEntity.list.size(); j++) {
                                                GoodAttributeEntity.Attribute attribute = goodAttributeEntity.list.get(j);
                                                if (attribute.isSelect) {
                                                    isSelect = attribute.isSelect;
                                                }
                                            }

                                            if (!isSelect) {
                                                return "请选择" + goodAttributeEntity.title;
                                            }

                                        }

                                    }

                                }


                                return null;
                            }

                            @Override
                            protected void doComplete(String toast) {

                                if (toast == null) {
                                    // The zero check is repeated for the no-group case, which
                                    // doHandler does not validate.
                                    if (Integer.parseInt(calculate.getNubmer()) == 0) {
                                        UtilToast.show("请选择商品数量");
                                    } else {
                                        // The stored uid replaces the login id just assigned, and
                                        // limited_status follows the title item's isFixation flag.
                                        memberShoppingCartCartCreateGet.user_id = BaseApplication.BasePreferences.readUid();
                                        memberShoppingCartCartCreateGet.limited_status = currentTitleItem.isFixation ? "1" : "0";
                                        memberShoppingCartCartCreateGet.number = calculate.getNubmer();
                                        memberShoppingCartCartCreateGet.execute(getContext());
                                    }
                                }else {
                                    if (toast.equals("该商品数量不足")) {
                                        // For a stock shortage the counter is pulled back to the
                                        // inventory before the toast.
                                        calculate.setNumber(currentInfo.inventory + "");
                                        UtilToast.show(toast);
                                    }else {
                                        UtilToast.show(toast);
                                    }
                                }
                            }
                        };
                        // This runs right after the validation starts, not after the cart request
                        // ends. Errors, such as the fragment callback not being registered, are
                        // ignored.
                        try {
                            MyFragment.CallBakc callBakc = (MyFragment.CallBakc) BaseApplication.INSTANCE.getAppCallBack(MyFragment.class);
                            callBakc.onMyCollectionGoods();
                        } catch (Exception e) {
                        }
                    }
                });

                break;

            case R.id.good_attribute_confirm:
                // The cart line's number is set before any check. A toast or a failed update still
                // leaves the new quantity on the shown item.
                if (currentGoodItem != null) {
                    currentGoodItem.number = Integer.parseInt(calculate.getNubmer());
                }
                if (Integer.parseInt(calculate.getNubmer()) != 0) {
                    // Order item edit saves the last attribute summary locally and notifies the
                    // caller. Any exception skips the dismiss.
                    if (currentOrdeGoodItem!= null) {
                        try {
                            currentOrdeGoodItem.attr = currentAttr;
                            onEditCallBack.onEdit();
                            dismiss();
                        }catch (Exception e){}
                    }
                    else if (currentInfo == null) {
                        dismiss();
                    }
                    else if (Integer.parseInt(calculate.getNubmer()) > currentInfo.inventory) {
                        UtilToast.show("改属性商品数量不足");
                    } else {
                        // Only the quantity is set here; attr was already placed on the update
                        // request by the selection or by the lookup.
                        memberShoppingCartCartUpdateGet.number = calculate.getNubmer();
                        memberShoppingCartCartUpdateGet.execute(getContext());
                    }

                } else {
                    UtilToast.show("请选择商品数量");
                    // A zero quantity returns before the MyFragment notification.
                    break;
                }
                try {
                    MyFragment.CallBakc callBakc = (MyFragment.CallBakc) BaseApplication.INSTANCE.getAppCallBack(MyFragment.class);
                    callBakc.onMyCollectionGoods();
                } catch (Exception e) {
                }
                break;

            case R.id.good_attribute_rush:
            case R.id.good_attribute_buy:
                // Both buttons start the same buy chain. With a lookup result, the quantity must
                // be nonzero and at most a nonzero inventory. For example, inventory 0 fails, so
                // the counter is set to 0 and the shortage toast is shown.
                if (currentInfo != null) {
                    calculate.setOnAddClickListener();
                    if (Integer.parseInt(calculate.getNubmer()) <= currentInfo.inventory && currentInfo.inventory != 0) {
                        if (Integer.parseInt(calculate.getNubmer()) == 0) {
                            UtilToast.show("请选择商品数量");
                        } else {
                            LoginRegisterActivity.CheckLoginStartActivity(getContext(), new LoginRegisterActivity.LoginCallBack() {
                                @Override
                                public void login(String user_id) {
                                    memberAddressObtainGet.user_id = memberShoppingCartCartCreateGet.user_id = memberShoppingCartCartUpdateGet.user_id = myBalanceGet.user_id = user_id;
                                    // The balance request starts the chain: balance, address, then
                                    // the order screen.
                                    myBalanceGet.execute(getContext(), false);

                                    try {
                                        MyFragment.CallBakc callBakc = (MyFragment.CallBakc) BaseApplication.INSTANCE.getAppCallBack(MyFragment.class);
                                        callBakc.onMyCollectionGoods();
                                    } catch (Exception e) {
                                    }
                                }
                            });
                        }
                    } else {
                        calculate.setNumber(currentInfo.inventory + "");
                        UtilToast.show("该商品数量不足");
                    }
                } else if (currentInfo == null && goodAttributeAdapter.getCount() > 0) {
                    UtilToast.show("请选择属性");
                } else if (currentInfo == null && goodAttributeAdapter.getCount() == 0) {

                    if (Integer.parseInt(calculate.getNubmer()) == 0) {
                        UtilToast.show("请选择商品数量");
                    } else {
                        LoginRegisterActivity.CheckLoginStartActivity(getContext(), new LoginRegisterActivity.LoginCallBack() {
                            @Override
                            public void login(String user_id) {
                                memberAddressObtainGet.user_id = memberShoppingCartCartCreateGet.user_id = memberShoppingCartCartUpdateGet.user_id = myBalanceGet.user_id = user_id;
                                myBalanceGet.execute(getContext(), false);

                                try {
                                    MyFragment.CallBakc callBakc = (MyFragment.CallBakc) BaseApplication.INSTANCE.getAppCallBack(MyFragment.class);
                                    callBakc.onMyCollectionGoods();
                                } catch (Exception e) {
                                }

                            }
                        });
                    }

                }

                break;
        }
    }

    /**
     * Last attribute summary chosen while an order item is edited. It stays null if no value was
     * picked after opening.
     */
    String currentAttr;

    public void show(GoodAttributeDialog2.OnEditCallBack onEditCallBack) {
        this.onEditCallBack = onEditCallBack;
        super.show();
    }

    /**
     * Result of the last attribute lookup, with inventory and price. It is null before the first
     * lookup and while a lookup is running.
     */
    private ShopGoodsAttrGainGet.Info currentInfo;

    /**
     * Order item being edited. When set, confirm saves attributes locally instead of calling the
     * server.
     */
    OrderGoodItem currentOrdeGoodItem;

    @Override
    public void dismiss() {
        super.dismiss();
        // Re-enables plus on every close, so a dialog shown again does not keep a disabled plus
        // from an earlier limit.
        calculate.setOnAddClickListener();
    }

    /**
     * Lets the opener refresh after a cart line or order item has been changed in this dialog.
     */
    public interface OnEditCallBack {
        void onEdit();
    }
}
