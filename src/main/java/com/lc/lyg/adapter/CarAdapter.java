/*
 * Drives the shopping cart on top of AppCarAdapter, with shop and good rows that switch between a
 * browse layout and an edit layout. In the edit layout, quantity taps set type and cart id on the
 * shared memberShoppingCartCartReduceGet and send it, and only a 200 reply changes the local
 * count. Attribute edits fetch options through memberShoppingCartCartAttrGet and show them in one
 * reused GoodAttributeDialog. After an edit, the entry is folded into a same-shop duplicate if one
 * now matches. Selection and delete marks are kept on the items, so recycled views are restored
 * from them.
 */
package com.lc.lyg.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.lyg.BaseApplication;
import com.lc.lyg.R;
import com.lc.lyg.activity.GoodDetailsActivity;
import com.lc.lyg.activity.NavigationActivity;
import com.lc.lyg.activity.ShopDetailsActivity;
import com.lc.lyg.conn.MemberShoppingCartCartAttrGet;
import com.lc.lyg.conn.MemberShoppingCartCartReduceGet;
import com.lc.lyg.dialog.GoodAttributeDialog;
import com.lc.lyg.entity.GoodAttributeEntity;
import com.lc.lyg.recycler.item.GoodsItem;
import com.lc.lyg.recycler.view.GoodsView;
import com.lc.lyg.view.CheckView;
import com.fenrilio.helper.adapter.AppCarAdapter;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilAsyHandler;
import com.fenrilio.helper.util.UtilFormat;
import com.fenrilio.helper.util.UtilToast;

import java.util.List;

/**
 * Shopping cart list with shop rows, good rows, an empty-cart row, an overflow row and goods rows.
 * Quantity and attribute changes go through the two shared requests below. The attribute request
 * carries the tapped GoodItem as its object argument, the quantity request {GoodItem, type}.
 */
public class CarAdapter extends AppCarAdapter {

    /**
     * On success, the options go to the dialog together with the GoodItem that requested them. The
     * dialog is created on first use and reused for every later edit.
     */
    public MemberShoppingCartCartAttrGet memberShoppingCartCartAttrGet = new MemberShoppingCartCartAttrGet(new AsyCallBack<List<GoodAttributeEntity>>() {
        @Override
        public void onSuccess(String toast, int type, Object o, List<GoodAttributeEntity> t) throws Exception {
            final GoodItem goodItem = (GoodItem) o;
            if (goodAttributeDialog == null) goodAttributeDialog = new GoodAttributeDialog(context);
            goodAttributeDialog.addData(o, t);
            goodAttributeDialog.show(new GoodAttributeDialog.OnEditCallBack() {
                @Override
                public void onEdit() {
                    new UtilAsyHandler<Boolean>() {
                        @Override
                        protected Boolean doHandler() {
                            // merge into another entry of the same shop with the same goods and attribute
                            List<AppCarAdapter.GoodItem> list = goodItem.shopItem.goods;
                            GoodItem good;
                            for (int i = 0; i < list.size(); i++) {

                                good = (GoodItem) list.get(i);

                                // Skips the edited entry itself so it is never merged into itself.
                                if (goodItem.equals(good)) continue;
                                // A match needs both the same id and the same attr; for example,
                                // an entry with id 7 and attr "red" matches only another id 7 with
                                // "red". The loop stops at the first match.
                                if (!good.id.equals(goodItem.id) || !good.attr.equals(goodItem.attr))
                                    continue;

                                // Counts add up: an edited entry of 2 joining one of 3 leaves that
                                // one at 5, and the edited entry is then removed below.
                                good.number += goodItem.number;

                                return true;
                            }
                            return false;
                        }

                        @Override
                        protected void doComplete(Boolean aBoolean) {
                            if (aBoolean) {
                                // True means the quantity moved into another entry, so the edited
                                // one is deleted. False means there is no duplicate, so only a
                                // redraw is needed to show the new attribute.
                                deleteGood(goodItem);
                            } else {
                                notifyDataSetChanged();
                            }
                        }
                    };
                }
            });
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            // A failed attribute fetch only shows the server's message; no dialog opens.
            UtilToast.show(toast);
        }
    });
    public MemberShoppingCartCartReduceGet memberShoppingCartCartReduceGet = new MemberShoppingCartCartReduceGet(new AsyCallBack<MemberShoppingCartCartReduceGet.Info>() {

        @Override
        public void onSuccess(String toast, int type, Object o, MemberShoppingCartCartReduceGet.Info info) throws Exception {
            // Any code other than 200 leaves the count unchanged, so the local number only moves
            // after the server accepts the change.
            if (info.code == 200) {
                // The direction comes from the type carried with this request's tap.
                Object[] tap = (Object[]) o;
                GoodItem good = (GoodItem) tap[0];
                // "1" means add and anything else means subtract, matching the "1" and "2" the
                // plus and minus taps send. For example, a count of 3 becomes 4 or 2.
                if (tap[1].equals("1")) {
                    good.number ++;
                } else {
                    good.number--;
                }
                notifyDataSetChanged();
            }
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });
    /**
     * Shared by every good row; created on the first attribute reply and reused after that.
     */
    public GoodAttributeDialog goodAttributeDialog;

    public CarAdapter(Context context) {
        super(context);
        addItemHolder(EmptyItem.class, EmptyView.class);
        addItemHolder(ShopItem.class, ShopView.class);
        addItemHolder(GoodItem.class, GoodView.class);
        addItemHolder(OverflowItem.class, OverflowView.class);
        addItemHolder(GoodsItem.class, GoodsView.class);
    }

    public static class EmptyItem extends Item {
    }

    public static class OverflowItem extends Item {
    }

    public static class OverflowView extends ViewHolder<OverflowItem> {

        public OverflowView(AppRecyclerAdapter adapter, Context context, View root) {
            super(adapter, context, root);
        }

        @Override
        public int resourceId() {
            return R.layout.item_car_details_overflow;
        }

        @Override
        public void load(int position, OverflowItem item) {

        }
    }

    public static class EmptyView extends ViewHolder<EmptyItem> {

        @BoundView(R.id.asy_car_go_home)
        private TextView look;

        public EmptyView(AppRecyclerAdapter adapter, Context context, View root) {
            super(adapter, context, root);
        }

        @Override
        public int resourceId() {
            return R.layout.view_asy_car_nothing;
        }

        @Override
        public void load(int position, EmptyItem item) {
            look.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The home callback is looked up through BaseApplication by
                    // NavigationActivity. If none is registered, or it is not a
                    // NavigationCallBack, the exception is swallowed and the tap does nothing.
                    try {
                        ((NavigationActivity.NavigationCallBack) BaseApplication.INSTANCE.getAppCallBack(NavigationActivity.class)).onHome();
                    } catch (Exception ignored) {
                    }
                }
            });
        }
    }

    public static class ShopItem extends AppCarAdapter.ShopItem {
        public String title;
        public String shop_id;
    }

    public static class GoodItem extends AppCarAdapter.GoodItem {
        /**
         * cart_id identifies the cart entry for quantity requests, while id identifies the product
         * for attribute lookups and details. attr is the text shown after the colour-category
         * label.
         */
        public String cart_id;
        public String id;
        public String title;
        public String attr;
        public String thumb_img;
        public String member_id;
        public String rebate_percentage;
        public String goods_id;

        public GoodItem(AppCarAdapter.ShopItem shopItem) {
            super(shopItem);
        }
    }

    public static class ShopView extends ShopViewHolder<ShopItem> {

        @BoundView(R.id.car_shop_check_layout)
        private View layout;
        @BoundView(R.id.car_shop_check)
        private CheckView check;
        @BoundView(R.id.car_shop_name)
        private TextView name;

        public ShopView(AppRecyclerAdapter adapter, Context context, View root) {
            super(adapter, context, root);
        }

        @Override
        public int resourceId() {
            return R.layout.item_car_shop;
        }

        @Override
        public void load(final Context context, final AppCarAdapter appCarAdapter, final ShopItem item, boolean isEdit) {
            name.setText(item.title);
            // The view is toggled first and its new state is then passed on, so the shop's check
            // and the value given to shopSelect stay in step.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    check.setCheck(!check.isCheck());
                    appCarAdapter.shopSelect(item, check.isCheck());
                }
            });
            // Edit mode shows delete marks and browse mode shows purchase selection; both flags
            // live on the item.
            check.setCheck(isEdit ? item.isDelete : item.isSelect, false);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShopDetailsActivity.StartActivity(context, item.shop_id);
                }
            });
        }
    }

    public static class GoodView extends GoodViewHolder<GoodItem> {

        @BoundView(R.id.car_good_check_layout)
        private View layout;
        @BoundView(R.id.car_good_check)
        private CheckView check;
        @BoundView(R.id.car_good_image)
        private ImageView image;
        @BoundView(R.id.car_good_title)
        private TextView title;
        @BoundView(R.id.car_good_name)
        private TextView name;
        @BoundView(R.id.car_good_content)
        private TextView content;
        @BoundView(R.id.car_good_price)
        private TextView price;
        @BoundView(R.id.car_good_number)
        private TextView number;
        @BoundView(R.id.car_good_calculate)
        private View calculate;
        @BoundView(isClick = true, value = R.id.car_good_calculate_minus)
        private TextView minus;
        @BoundView(R.id.car_good_calculate_number)
        private TextView numbers;
        @BoundView(R.id.car_good_calculate_add)
        private View add;
        @BoundView(R.id.car_good_calculate_attribute_edit)
        private View edit;
        @BoundView(R.id.car_good_calculate_attribute)
        private TextView attribute;
        @BoundView(R.id.car_good_info)
        private View info;
        private CarAdapter carAdapter;

        public GoodView(AppRecyclerAdapter adapter, Context context, View root) {
            super(adapter, context, root);
            // The cast gives the holder access to the two shared requests, so this holder only
            // works inside a CarAdapter.
            carAdapter = (CarAdapter) adapter;
        }

        @Override
        public int resourceId() {
            return R.layout.item_car_good;
        }

        @Override
        public void load(final Context context, final AppCarAdapter appCarAdapter, final GoodItem item, boolean isEdit) {
            // Edit mode hides the price block and shows the title, quantity stepper and attribute
            // editor; browse mode does the reverse.
            if (isEdit) {
                info.setVisibility(View.GONE);
                title.setVisibility(View.VISIBLE);
                check.setCheck(item.isDelete);
                calculate.setVisibility(View.VISIBLE);

                title.setText(item.title);
                numbers.setText(item.number + "");
                attribute.setText("颜色分类：" + item.attr);

                minus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A minus tap sends nothing at a count of 1, so the quantity never drops
                        // below 1 from here. For example, a count of 2 sends a request and a count
                        // of 1 does not.
                        if (item.number - 1 > 0) {
                            // type and id are written onto the shared request right before
                            // execute. The item and the type also travel as the object, so the
                            // reply knows which row and which direction it belongs to.
                            carAdapter.memberShoppingCartCartReduceGet.type = "2";
                            carAdapter.memberShoppingCartCartReduceGet.id = item.cart_id;
                            carAdapter.memberShoppingCartCartReduceGet.execute(context, new Object[]{item, "2"});
                        }
                    }
                });
                add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        carAdapter.memberShoppingCartCartReduceGet.type = "1";
                        carAdapter.memberShoppingCartCartReduceGet.id = item.cart_id;
                        carAdapter.memberShoppingCartCartReduceGet.execute(context, new Object[]{item, "1"});
                    }
                });
                // No listener is set for the literal "无属性" attribute, so such goods cannot open
                // the editor.
                edit.setOnClickListener(item.attr.equals("无属性") ? null : new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        carAdapter.memberShoppingCartCartAttrGet.id = item.id;
                        // The item itself is passed as the object so the attribute reply can hand
                        // it to the dialog and the merge check.
                        carAdapter.memberShoppingCartCartAttrGet.execute(context, item);
                    }
                });
                // Rows in edit mode do not open details, and this also clears a listener left over
                // from a browse-mode bind.
                itemView.setOnClickListener(null);
            } else {
                title.setVisibility(View.GONE);
                info.setVisibility(View.VISIBLE);
                check.setCheck(item.isSelect);
                calculate.setVisibility(View.GONE);

                name.setText(item.title);
                content.setText("颜色分类：" + item.attr);
                number.setText("x" + item.number);
                // price is parsed with Float.valueOf before formatting, so it must be a numeric
                // string such as "12.5"; any other text throws NumberFormatException.
                price.setText("￥" + UtilFormat.getInstance().formatPrice(Float.valueOf(item.price)));
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The product is opened by id here, whereas the browsing history opens it
                        // by goods_id.
                        GoodDetailsActivity.StartActivity(context, "",
                                item.id, item.thumb_img, "1");
                    }
                });
            }
            GlideLoader.getInstance().get(object, item.thumb_img, image);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    check.setCheck(!check.isCheck());
                    // The same toggle-then-report order as the shop row, with goodSelect receiving
                    // the new state.
                    appCarAdapter.goodSelect(item, check.isCheck());
                }
            });
            // Set after the mode branches, with the two-argument form, so this is the state the
            // row finally shows whichever branch ran.
            check.setCheck(isEdit ? item.isDelete : item.isSelect, false);
        }
    }

    private static long lastClickTime;
}
