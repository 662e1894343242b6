/*
 * A bottom-sheet dialog for choosing a product's attributes and quantity, then adding it to the
 * cart, buying it now, or editing an existing cart line or order line. addData fills it from
 * whatever objects the caller passes, and that decides the mode and which buttons show. Selecting
 * attributes, or opening from the cart, fires an attribute lookup whose result, currentInfo,
 * carries price and inventory and gates the quantity buttons and every action. The buy path chains
 * three steps: balance request, then address request, then a built item list that starts
 * ConfirmOrderActivity. The request objects are shared state: their id, attr, price and user_id
 * fields are filled at different points and read when they execute.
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

/**
 * Handles clicks for its own five action views through onClick, and keeps its mode in the current*
 * fields that addData sets.
 */
public class GoodAttributeDialog extends BaseDialog implements View.OnClickListener {

    @BoundView(R.id.good_attribute_rush)
    private View rush;
    @BoundView(R.id.good_attribute_add_car)
    private View add;
    @BoundView(R.id.good_attribute_image)
    private ImageView image;
    @BoundView(R.id.good_attribute_close)
    private View close;
    @BoundView(R.id.good_attribute_price)
    private TextView price;
    @BoundView(R.id.good_attribute_attribute)
    TextView attribute;
    @BoundView(R.id.good_attribute_buy)
    private View buy;
    @BoundView(R.id.good_attribute_list_view)
    private ListView listView;
    @BoundView(R.id.good_attribute_calculate)
    private CalculateView calculate;
    @BoundView(R.id.good_attribute_confirm)
    private View confirm;
    @BoundView(R.id.good_attribute_calculate_layout)
    private View calculateLayout;
    /**
     * Set only when opened from the cart; it carries the cart_id and attr used to preselect
     * values, and its number, attr and price are overwritten after a successful update.
     */
    private CarAdapter.GoodItem currentGoodItem;
    @BoundView(R.id.good_attribute_title)
    private TextView title;
    /**
     * The image URL passed to addData as a String, reused as the thumbnail of the line built in
     * the buy-now path.
     */
    private String currentImage;
    /**
     * Backing list handed to the adapter; it is cleared and refilled whenever addData receives a
     * List.
     */
    private List<GoodAttributeEntity> firstList = new ArrayList<>();
    /**
     * Only set by show(OnEditCallBack); after plain show() it stays null.
     */
    private OnEditCallBack onEditCallBack;
    /**
     * Looks up price and inventory for goods_id plus attr; its callback is the only place
     * currentInfo gets a value.
     */
    ShopGoodsAttrGainGet shopGoodsAttrGainGet = new ShopGoodsAttrGainGet(new AsyCallBack<ShopGoodsAttrGainGet.Info>() {
        @Override
        public void onStart(int what) throws Exception {
            // Clearing here means that while a lookup is in flight the add, buy and confirm
            // branches treat the selection as not yet priced.
            currentInfo = null;
        }

        @Override
        public void onSuccess(String toast, int what, ShopGoodsAttrGainGet.Info info) throws Exception {
            currentInfo = info;
            // The update request is always built by the time a response arrives, so in practice
            // this turns on whether a TitleItem was passed to addData, i.e. the product-page mode.
            if(currentTitleItem != null && memberShoppingCartCartUpdateGet != null){
                    // Carries the attr that this lookup was issued with over to the update
                    // request.
                    memberShoppingCartCartUpdateGet.attr = shopGoodsAttrGainGet.attr;
                // For a non-fixed item, the looked-up price goes into both the label and the
                // create request, the plus button is re-enabled, and the quantity is clamped:
                // number 5 with inventory 3 becomes "3".
                if(!currentTitleItem.isFixation){
                    price.setText("￥" + (memberShoppingCartCartCreateGet.price = info.price));
                    calculate.setOnAddClickListener();
                    //超过库存
                    if(info.inventory < Integer.parseInt(calculate.getNubmer())){
                        calculate.setNumber("" + info.inventory);
                    }
                }else{
                    // A fixed item keeps its earlier price and restarts at quantity 1.
                    calculate.setNumber("1");
                }
            }else{
                // Cart-edit or order-edit mode: same price update and clamp, with no isFixation
                // check because there is no title item.
                price.setText("￥" + (memberShoppingCartCartCreateGet.price = info.price));
                //超过库存
                if(info.inventory < Integer.parseInt(calculate.getNubmer())){
                    calculate.setNumber("" + info.inventory);
                }
            }
        }
    });
    /**
     * Edits an existing cart line; id and cart_id come from addData, attr from selection, number
     * and user_id from the click handlers.
     */
    MemberShoppingCartCartUpdateGet memberShoppingCartCartUpdateGet = new MemberShoppingCartCartUpdateGet(new AsyCallBack<MemberShoppingCartCartUpdateGet.Info>() {
        @Override
        public void onSuccess(String toast, int what, MemberShoppingCartCartUpdateGet.Info info) throws Exception {
            // Writes the new number, attr and price back onto the cart item before onEdit so the caller
            // redraws with them. Any exception here is swallowed, including when the dialog was
            // opened with plain show() and has no callback, so dismiss and the toast still run.
            if (info.code == 200) {
                try {
                    currentGoodItem.number = Integer.parseInt(memberShoppingCartCartUpdateGet.number);
                    currentGoodItem.attr = memberShoppingCartCartUpdateGet.attr;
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
     * Creates a cart line; id and price come from addData or the lookup, attr from selection, and
     * user_id, limited_status and number are set just before execute.
     */
    MemberShoppingCartCartCreateGet memberShoppingCartCartCreateGet = new MemberShoppingCartCartCreateGet(new AsyCallBack<MemberShoppingCartCartCreateGet.Info>() {
        @Override
        public void onSuccess(String toast, int what, MemberShoppingCartCartCreateGet.Info info) throws Exception {
            // Closes first, then asks the cart screen's registered callback to reload for the
            // stored uid; a missing or differently typed callback is only printed, so the success
            // toast still shows.
            if (info.code == 200) {
                dismiss();
                try {
                    ((CarFragment.CarCallBack) BaseApplication.INSTANCE.getAppCallBack(CarFragment.class)).onRefresh(BaseApplication.BasePreferences.readUid());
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
     * Second step of the buy-now chain; it receives the OrderPublicItem passed to execute as
     * order, along with the consignee item the request returns.
     */
    public MemberAddressObtainGet memberAddressObtainGet = new MemberAddressObtainGet(new AsyCallBack<OrderConsigneeItem>() {
        @Override
        public void onSuccess(String toast, int what, Object order, final OrderConsigneeItem orderConsigneeItem) throws Exception {

            // The confirm-order list is built in doHandler and the activity is started in
            // doComplete, so the activity always gets the finished list.
            new UtilAsyHandler() {
                private ShopGoodsComboListGet.Info currentInfo;

                @Override
                protected Object doHandler() {
                    // The resulting list order is consignee, shop header, the one product line,
                    // the shop's bottom line, then the public item with the balance.
                    currentInfo = new ShopGoodsComboListGet.Info();

                    currentInfo.list.add(orderConsigneeItem);
                    currentInfo.list.add(currentInfo.orderShopItem);
                    currentInfo.orderShopItem.isSelect = true;
                    // Needs currentTitleItem, so this path only works when the dialog was opened
                    // from a product page.
                    currentInfo.orderShopItem.title = currentTitleItem.shop_title;
                    currentInfo.orderShopItem.shop_id = currentTitleItem.member_id;

                    OrderGoodItem orderGoodItem = new OrderGoodItem(currentInfo.orderShopItem);
                    orderGoodItem.isSelect = true;
                    orderGoodItem.title = currentTitleItem.title;
                    orderGoodItem.is_treasure = currentTitleItem.is_treasure;
                    orderGoodItem.goods_id = currentTitleItem.id;
                    orderGoodItem.number = Integer.parseInt(calculate.getNubmer());
                    // Reads the price back off the label by stripping the ￥ sign, e.g. "￥12.5"
                    // gives 12.5f; the label may come from the title item, the lookup or a rush
                    // item.
                    orderGoodItem.price = Float.valueOf(price.getText().toString().replace("￥", ""));
                    orderGoodItem.thumb_img = currentImage;
                    orderGoodItem.rebate_percentage = currentTitleItem.rebate_percentage;
                    orderGoodItem.freight = Float.valueOf(currentTitleItem.freight);
                    orderGoodItem.attr = memberShoppingCartCartCreateGet.attr;
                    // A RushItem marks the line as a limited sale (1), and the bottom line then
                    // turns isPrivilege off; otherwise it is 0 and isPrivilege is true.
                    orderGoodItem.limited_status = currentRushItem != null ? 1 : 0;
                    currentInfo.list.add(orderGoodItem);

                    OrderBottomItem orderBottomItem = new OrderBottomItem(currentInfo.orderShopItem);
                    orderBottomItem.isPrivilege = currentRushItem != null ? false : true;
                    orderBottomItem.freight =  Float.valueOf(currentTitleItem.freight);
                    currentInfo.list.add(orderBottomItem);
                    // order is the OrderPublicItem from myBalanceGet, whose balance field was
                    // filled there.
                    currentInfo.list.add((AppRecyclerAdapter.Item) order);

                    return null;
                }

                @Override
                protected void doComplete(Object result) {
                    // The list travels under the "MemberOrderOrderAffirmGet.Info" key with type
                    // "0".
                    getContext().startActivity(new Intent(getContext(), ConfirmOrderActivity.class)
                            .putExtra("MemberOrderOrderAffirmGet.Info", currentInfo).putExtra("type","0"));
                }
            };


        }

        @Override
        public void onEnd(String toast, int what) throws Exception {
            // Hides the progress indicator shown in myBalanceGet.onStart, so it stays up across
            // both requests of the chain.
            Http.getInstance().dismiss();
        }

    });

    /**
     * First step of the buy-now chain: it shows the global progress, turns the balance into an
     * OrderPublicItem and hands that to the address request; on failure it hides the progress,
     * since the chain stops there.
     */
    private MyBalanceGet myBalanceGet = new MyBalanceGet(new AsyCallBack<MyBalanceGet.Info>() {

        @Override
        public void onStart(int what) throws Exception {
            Http.getInstance().show(getContext());
        }

        @Override
        public void onSuccess(String toast, int what, MyBalanceGet.Info info) throws Exception {
            ConfirmOrderAdapter.OrderPublicItem orderPublicItem = new ConfirmOrderAdapter.OrderPublicItem();
            orderPublicItem.balance = Float.valueOf(info.balance);
            memberAddressObtainGet.execute(getContext(),false, orderPublicItem);
        }

        @Override
        public void onFail(String toast, int what) throws Exception {
            Http.getInstance().dismiss();
        }
    });


    /**
     * The bound views are used straight after setContentView, so this order must be kept.
     */
    public GoodAttributeDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_good_attribute);

        // The adapter is assigned inside the argument so that onSelected below can refer to
        // goodAttributeAdapter.
        listView.setAdapter(goodAttributeAdapter = new GoodAttributeAdapter<GoodAttributeEntity, GoodAttributeAdapter.ViewHolder>(getContext()) {

            // Runs whenever the user picks a value; it rebuilds the selection string and decides
            // whether to look up price and stock.
            @Override
            public void onSelected() {
                new UtilAsyHandler<String>() {
                    @Override
                    protected String doHandler() {
                        // Takes the first selected value of each group, joined by commas:
                        // color[red*] and size[L*] give "red,L,", which is trimmed to "red,L";
                        // with nothing selected it stays "".
                        String attr = "";
                        for (int j = 0; j < goodAttributeAdapter.getCount(); j++) {
                            GoodAttributeEntity goodAttributeEntity = (GoodAttributeEntity) goodAttributeAdapter.getItem(j);
                            for (int i = 0; i < goodAttributeEntity.list.size(); i++) {
                                final GoodAttributeEntity.Attribute spceItem = goodAttributeEntity.list.get(i);
                                if (spceItem.isSelect) {
                                    attr += spceItem.attribute + ",";
                                    break;
                                }
                            }
                        }
                        if(attr.length()>1){
                            attr = attr.substring(0, attr.length() - 1);
                        }

                        return attr;
                    }

                    @Override
                    protected void doComplete(String attr) {

                        attribute.setText("已选 " + attr);

                        /**
                         * 订单页
                         */
                        if(currentOrdeGoodItem != null){
                            // In order-edit mode the selection is only kept here and is written to
                            // the order line on confirm.
                            currentAttr = attr;
                        }

                        // With a comma, the lookup fires only once every group has a value:
                        // "red,L" with three groups splits into 2, so no request is made. A
                        // comma-free value, meaning one selection or none, always fires it.
                        if (attr.contains(",")) {
                            if(attr.split(",").length == goodAttributeAdapter.getCount()){
                                memberShoppingCartCartUpdateGet.attr = memberShoppingCartCartCreateGet.attr = shopGoodsAttrGainGet.attr = attr;
                                shopGoodsAttrGainGet.execute(getContext());
                            }
                        }else{
                            memberShoppingCartCartUpdateGet.attr = memberShoppingCartCartCreateGet.attr = shopGoodsAttrGainGet.attr = attr;
                            shopGoodsAttrGainGet.execute(getContext());
                        }

                    }
                };
            }
        });


        // The view reports its current number and leaves the change to these callbacks, so each
        // branch sets the new value itself.
        calculate.setOnCalculateCallBack(new CalculateView.OnCalculateCallBack() {
            @Override
            public void addNum(int num) {
                // Any increment makes decrementing possible again.
                calculate.setOnDelClickListener();
                //商品库存在不断变化的 所以必须判断




                if(goodAttributeAdapter.getCount()>0){
                    ///有属性
                    if(currentInfo != null && num < currentInfo.inventory){
                        calculate.setNumber("" + (num + 1));
                    }else if (currentInfo != null && num == currentInfo.inventory){
                        UtilToast.show("已达到该商品最大数量");
                        calculate.setOnAddClickNull();
                    }else if(currentInfo != null && num > currentInfo.inventory){
                        UtilToast.show("已超过该商品最大数量");
                        calculate.setNumber("" + currentInfo.inventory);
                        calculate.setOnAddClickNull();
                    }else if(currentInfo == null){
                        calculate.setNumber("" + (num + 1));
                    }
                }else if(goodAttributeAdapter.getCount() < 1){
                    //没属性
                    calculate.setNumber("" + (num + 1));
                }

            }

            @Override
            public void delNum(int num) {
                // Any decrement makes incrementing possible again.
                calculate.setOnAddClickListener();

                // With known stock, num 4 of inventory 5 goes to 3. At 1 or below it shows a toast
                // and disables minus. Without a lookup result, or above inventory, the last branch
                // decrements anyway.
                if (currentInfo != null && currentInfo.inventory != 0 && num <= currentInfo.inventory && num != 0 && num != 1) {
                    calculate.setNumber("" + (num - 1));
                } else if (num <= 1) {
                    UtilToast.show("数量不能再减少了");
                    calculate.setOnDelClickNull();
                } else if (num == 0 || num == 1) {
                } else {
                    calculate.setNumber("" + (num - 1));
                }
            }
        });

        // All five views share onClick, which switches on the view id.
        add.setOnClickListener(this);
        buy.setOnClickListener(this);
        close.setOnClickListener(this);
        confirm.setOnClickListener(this);
        rush.setOnClickListener(this);
    }

    /**
     * Set from the product page; the buy-now list builder and the add-to-cart click both read it.
     */
    private GoodDetailsAdapter.TitleItem currentTitleItem;
    /**
     * Its presence puts the dialog in limited-sale mode and marks the built order line as limited.
     */
    private RushItem currentRushItem;


    /**
     * Values are handled in argument order by runtime type. The List branch reads
     * currentOrdeGoodItem or currentGoodItem to preselect values, so an item must come before the
     * list, here or in an earlier call.
     */
    public void addData(Object... values) {

        for (int i = 0; i < values.length; i++) {
            Object value = values[i];
            Log.e("addData: ", value + "ooo");
            if (value instanceof GoodDetailsAdapter.TitleItem) {
                Log.e("addData: ", "TitleItem");
                // One id feeds both the create request and the lookup, and the same statement
                // records the title item.
                memberShoppingCartCartCreateGet.id = shopGoodsAttrGainGet.goods_id = (currentTitleItem = (GoodDetailsAdapter.TitleItem) value).id;
                title.setText(currentTitleItem.title);
                price.setText("￥" + (memberShoppingCartCartCreateGet.price = currentTitleItem.price));
            } else if (value instanceof String) {
                try {
                    Log.e("addData: ", "String");
                    // A String is taken as the image URL; any error from the loader is ignored.
                    GlideLoader.getInstance().get(value, currentImage = (String) value, image);
                } catch (Exception e) {
                }
            } else if (value instanceof RushItem) {
                try {
                    Log.e("addData: ", "RushItem");
                    currentRushItem = (RushItem) value;
                    // Limited-sale mode hides add, buy and the quantity row, shows only the rush
                    // button, and takes its price from the rush item.
                    add.setVisibility(View.GONE);
                    buy.setVisibility(View.GONE);
                    rush.setVisibility(View.VISIBLE);
                    calculateLayout.setVisibility(View.GONE);
                    price.setText("￥" + currentRushItem.price);
                } catch (Exception e) {
                }

            }
            else if (value instanceof CarAdapter.GoodItem) {
                Log.e("addData: ", "GoodItem");
                currentGoodItem = (CarAdapter.GoodItem) value;
                // Cart-edit mode: all three requests get the goods id, and the update gets
                // cart_id.
                memberShoppingCartCartCreateGet.id = memberShoppingCartCartUpdateGet.id = shopGoodsAttrGainGet.goods_id = (currentGoodItem = (CarAdapter.GoodItem) value).id;
                memberShoppingCartCartUpdateGet.cart_id = currentGoodItem.cart_id;
                GlideLoader.getInstance().get(value, currentGoodItem.thumb_img, image);
                title.setText(currentGoodItem.title);
                price.setText("￥" + currentGoodItem.price);
                this.attribute.setText("已选 " + currentGoodItem.attr);
                calculate.setNumber("" + currentGoodItem.number);
                add.setVisibility(View.GONE);
                buy.setVisibility(View.GONE);
                confirm.setVisibility(View.VISIBLE);
                shopGoodsAttrGainGet.attr = currentGoodItem.attr;
                // Looks up at once with the line's existing attr, so currentInfo has stock for the
                // confirm check before the user changes anything.
                shopGoodsAttrGainGet.execute(getContext());
            } else if (value instanceof OrderGoodItem) {
                // Order-edit mode issues no request and hides the quantity row; confirm only
                // writes the chosen attr back to this line.
                Log.e("addData: ", "这呢");
                currentOrdeGoodItem = (OrderGoodItem) value;
                GlideLoader.getInstance().get(value, currentOrdeGoodItem.thumb_img, image);
                title.setText(currentOrdeGoodItem.title);
                price.setText("￥" + currentOrdeGoodItem.price);
                this.attribute.setText("已选 " + currentOrdeGoodItem.attr);
                currentAttr = currentOrdeGoodItem.attr;
                calculate.setNumber("" + currentOrdeGoodItem.number);
                add.setVisibility(View.GONE);
                buy.setVisibility(View.GONE);
                calculateLayout.setVisibility(View.GONE);
                confirm.setVisibility(View.VISIBLE);
            } else if (value instanceof List) {
                // Rebuilds the adapter's data and preselects the values named in the current
                // item's attr.
                firstList.clear();
                Log.e("addData: ", "List");
                List<GoodAttributeEntity> goodAttributeEntities = (List<GoodAttributeEntity>) value;
                try {
                    // With no item to match against, split stays empty, the inner loop never runs,
                    // and isSelect keeps whatever the entity arrived with.
                    String[] split = new String[0];
                    if (currentOrdeGoodItem != null) {
                        split = currentOrdeGoodItem.attr.split(",");
                    } else if (currentGoodItem != null) {
                        split = currentGoodItem.attr.split(",");
                    }
                    for (int j = 0; j < goodAttributeEntities.size(); j++) {
                        GoodAttributeEntity goodAttributeEntity = goodAttributeEntities.get(j);
                        for (int n = 0; n < goodAttributeEntity.list.size(); n++) {
                            final GoodAttributeEntity.Attribute attribute = goodAttributeEntity.list.get(n);
                            // each checked value overwrites the selection until one matches
                            for (int k = 0; k < split.length; k++) {
                                // Against ["red","L"], value "red" is set true on the first check
                                // and stops; "blue" is set false on both checks and stays false.
                                if (attribute.isSelect = split[k].equals(attribute.attribute)) {
                                    break;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
                // Runs even if preselection threw part way, e.g. on a null attr, so the list still
                // shows.
                firstList.addAll(goodAttributeEntities);
                goodAttributeAdapter.setList(firstList);
            }
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Anchors the dialog window to the bottom of the screen.
        getWindow().setGravity(Gravity.BOTTOM);
    }

    /**
     * Pending attribute selection in order-edit mode, copied to the order line on confirm.
     */
    String currentAttr;
    OrderGoodItem currentOrdeGoodItem;
    GoodAttributeAdapter goodAttributeAdapter;


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.good_attribute_confirm:
                // A quantity of 0 is refused before any mode-specific handling.
                if (Integer.parseInt(calculate.getNubmer()) != 0) {

                    //订单就改北销
                    if (currentOrdeGoodItem != null) {
                        try {
                            currentOrdeGoodItem.attr = currentAttr;
                            onEditCallBack.onEdit();
                            dismiss();
                        } catch (Exception e) {
                        }
                    }
                    //购物车就接口
                    else if (currentInfo == null) {
                        dismiss();
                    } else if (Integer.parseInt(calculate.getNubmer()) > currentInfo.inventory) {
                        // A quantity above inventory stops here and sends no update.
                        UtilToast.show("改属性商品数量不足");
                    } else {
                        // Only the number is set here; attr was set by selection or addData, and
                        // cart_id and id by addData.
                        memberShoppingCartCartUpdateGet.number = calculate.getNubmer();
                        memberShoppingCartCartUpdateGet.execute(getContext());
                    }
                    /**
                     * 更新我的收藏
                     */
                    try {
                        ((MyFragment.CallBakc) BaseApplication.INSTANCE.getAppCallBack(MyFragment.class)).onMyCollectionGoods();
                    } catch (Exception e) {
                    }

                } else {
                    UtilToast.show("请选择商品数量");
                }

                break;
            case R.id.good_attribute_add_car:
                // Re-enables plus, which the max-stock branch in addNum may have disabled.
                calculate.setOnAddClickListener();

                // The cart request is issued only inside the login callback, which supplies the
                // user id.
                LoginRegisterActivity.CheckLoginStartActivity(getContext(), new LoginRegisterActivity.LoginCallBack() {
                    @Override
                    public void login(String user_id) {
                        // The same user id is copied into every request so that later steps in any
                        // flow carry it.
                        myBalanceGet.user_id = memberAddressObtainGet.user_id = memberShoppingCartCartUpdateGet.user_id = memberShoppingCartCartCreateGet.user_id = myBalanceGet.user_id = user_id;

                        new UtilAsyHandler<String>() {
                            @Override
                            protected String doHandler() {
                                // Checks apply only when the product has attribute groups: a
                                // lookup result must exist, quantity must be within stock and
                                // nonzero, and each group must have a selection. The first failing
                                // message is returned, or null when all pass.
                                if (goodAttributeAdapter.getCount() > 0) {
                                    if (currentInfo == null) {
                                        return "请选择属性";
                                    } else if (Integer.parseInt(calculate.getNubmer()) > currentInfo.inventory) {
                                        return "该商品数量不足";
                                    } else if(Integer.parseInt(calculate.getNubmer()) == 0){
                                        return "请选择商品数量";
                                    }
                                    for (int j = 0; j < goodAttributeAdapter.getCount(); j++) {
                                        GoodAttributeEntity goodAttributeEntity = (GoodAttributeEntity) goodAttributeAdapter.getItem(j);
                                        boolean isSelect = false;
                                        for (int i = 0; i < goodAttributeEntity.list.size(); i++) {
                                            final GoodAttributeEntity.Attribute attribute = goodAttributeEntity.list.get(i);
                                            if (attribute.isSelect) {
                                                isSelect = attribute.isSelect;
                                            }
                                        }
                                        if (!isSelect) {
                                            return "请选择" + goodAttributeEntity.title;
                                        }
                                    }
                                }
                                return null;
                            }

                            @Override
                            protected void doComplete(String result) {
                                if (result == null) {
                                    // Products without attributes skip the checks above, so a zero
                                    // quantity is caught here instead.
                                    if(Integer.parseInt(calculate.getNubmer()) == 0){
                                        UtilToast.show("请选择商品数量");
                                    }else{
                                        // user_id is replaced by the stored uid. limited_status
                                        // reads currentTitleItem, so this path needs a TitleItem
                                        // from addData.
                                        memberShoppingCartCartCreateGet.user_id = BaseApplication.BasePreferences.readUid();
                                        memberShoppingCartCartCreateGet.limited_status = currentTitleItem.isFixation ? "1" : "0";
                                        memberShoppingCartCartCreateGet.number = calculate.getNubmer();
                                        memberShoppingCartCartCreateGet.execute(getContext());
                                    }
                                }else if(result.equals("该商品数量不足")){
                                    // Clamps to stock before the toast: quantity 7 with inventory
                                    // 4 becomes "4".
                                    calculate.setNumber(currentInfo.inventory + "");
                                    UtilToast.show(result);
                                }else{
                                    UtilToast.show(result);
                                }
                            }
                        };


                        try {
                            ((MyFragment.CallBakc) BaseApplication.INSTANCE.getAppCallBack(MyFragment.class)).onMyCollectionGoods();
                        } catch (Exception e) {
                        }
                    }
                });

                break;
            case R.id.good_attribute_buy:
            case R.id.good_attribute_rush:

                // With a lookup result, quantity from 1 up to inventory proceeds to login and the
                // buy chain. Inventory 0 or too high a quantity instead clamps it to inventory and
                // shows a toast.
                if (currentInfo != null) {
                    calculate.setOnAddClickListener();
                    if (Integer.parseInt(calculate.getNubmer()) <= currentInfo.inventory && currentInfo.inventory != 0) {
                        if (Integer.parseInt(calculate.getNubmer()) == 0) {
                            UtilToast.show("请选择商品数量");
                            return;
                        }
                        LoginRegisterActivity.CheckLoginStartActivity(getContext(), new LoginRegisterActivity.LoginCallBack() {
                            @Override
                            public void login(String user_id) {
                                myBalanceGet.user_id = memberAddressObtainGet.user_id = memberShoppingCartCartUpdateGet.user_id = memberShoppingCartCartCreateGet.user_id = myBalanceGet.user_id = user_id;
                                myBalanceGet.execute(getContext(), false);
                                /**
                                 * 更新我的收藏
                                 */
                                try {
                                    ((MyFragment.CallBakc) BaseApplication.INSTANCE.getAppCallBack(MyFragment.class)).onMyCollectionGoods();
                                } catch (Exception e) {
                                }
                            }
                        });
                    } else {
                        calculate.setNumber(currentInfo.inventory + "");
                        UtilToast.show("该商品数量不足");
                    }
                } else if(currentInfo == null && goodAttributeAdapter.getCount() > 0){
                    UtilToast.show("请选择属性");
                }else if(currentInfo == null && goodAttributeAdapter.getCount() == 0){
                    if(Integer.parseInt(calculate.getNubmer()) == 0){
                        UtilToast.show("请选择商品数量");
                    }else{
                    LoginRegisterActivity.CheckLoginStartActivity(getContext(), new LoginRegisterActivity.LoginCallBack() {
                        @Override
                        public void login(String user_id) {
                            myBalanceGet.user_id = memberAddressObtainGet.user_id = memberShoppingCartCartUpdateGet.user_id = memberShoppingCartCartCreateGet.user_id = myBalanceGet.user_id = user_id;
                            myBalanceGet.execute(getContext(), false);
                            /**
                             * 更新我的收藏
                             */
                            try {
                                ((MyFragment.CallBakc) BaseApplication.INSTANCE.getAppCallBack(MyFragment.class)).onMyCollectionGoods();
                            } catch (Exception e) {
                            }
                        }
                    });
                    }
                }



                break;
            case R.id.good_attribute_close:
                dismiss();
                break;
        }
    }

    /**
     * The edit modes need this overload; only it sets the callback that onEdit uses.
     */
    public void show(OnEditCallBack onEditCallBack) {
        this.onEditCallBack = onEditCallBack;
        super.show();
    }

    public interface OnEditCallBack {
        void onEdit();
    }

    @Override
    public void dismiss() {
        // Re-enabling plus on close means a reopened dialog never starts with a disabled
        // increment.
        super.dismiss();
        calculate.setOnAddClickListener();
    }

    /**
     * Latest lookup result; it is null before the first success and again during each new lookup.
     */
    private ShopGoodsAttrGainGet.Info currentInfo;

}
