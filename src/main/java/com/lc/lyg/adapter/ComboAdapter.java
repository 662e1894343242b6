/*
 * Renders the goods of an order in a combo list. Each OrderGoodItem is bound into a ComboView row,
 * which shows the image, title, quantity, formatted price, a badge and an attribute line. When an
 * item has an attribute, tapping the edit view opens a GoodAttributeDialog. The adapter creates
 * that dialog on first use and keeps it, so every row shares one instance. When the dialog reports
 * an edit, the whole adapter is refreshed so every row reloads.
 */
package com.lc.lyg.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.lyg.R;
import com.lc.lyg.dialog.GoodAttributeDialog;
import com.lc.lyg.recycler.item.OrderGoodItem;
import com.fenrilio.helper.adapter.AppCarAdapter;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.util.UtilFormat;

public class ComboAdapter extends AppCarAdapter {

    public ComboAdapter(Context context) {
        super(context);
        // Rows are matched to holders by item class, so only OrderGoodItem entries get a ComboView
        // here.
        addItemHolder(OrderGoodItem.class, ComboView.class);
    }

    /**
     * Shared by all ComboView rows through their adapter reference, and stays null until the first
     * tap on an attribute edit view.
     */
    public GoodAttributeDialog goodAttributeDialog;

    public static class ComboView extends AppCarAdapter.GoodViewHolder<OrderGoodItem> {

        @BoundView(R.id.combo_image)
        private ImageView image;
        @BoundView(R.id.combo_name)
        private TextView name;
        @BoundView(R.id.combo_number)
        private TextView number;
        @BoundView(R.id.combo_price)
        private TextView price;
        @BoundView(R.id.combo_bao)
        private ImageView bao;
        @BoundView(R.id.combo_attribute)
        private TextView attribute;
        @BoundView(R.id.combo_attribute_edit)
        private View attributeEdit;

        private ComboAdapter comboAdapter;

        public ComboView(AppRecyclerAdapter adapter, Context context, View view) {
            super(adapter, context, view);

            // The cast holds because the ComboAdapter constructor is where ComboView is
            // registered.
            comboAdapter = (ComboAdapter) adapter;
        }

        @Override
        public int resourceId() {
            return R.layout.item_combo;
        }

        @Override
        public void load(Context context, AppCarAdapter appCarAdapter, OrderGoodItem orderGoodItem, boolean b) {
            GlideLoader.getInstance().get(object, orderGoodItem.thumb_img, image);
            name.setText(orderGoodItem.title);
            number.setText("x" + orderGoodItem.number);
            // price is kept as a string and parsed with Float.valueOf, so "12.5" becomes 12.5f
            // before formatting.
            price.setText(UtilFormat.getInstance().formatPrice(Float.valueOf(orderGoodItem.price)));
            // The badge shows only when is_treasure is exactly "1"; any other value hides it.
            bao.setVisibility(orderGoodItem.is_treasure.equals("1") ? View.VISIBLE : View.GONE);

            // Null, the empty string and the literal text "null" all count as no attribute. The
            // listener is cleared so a recycled row cannot keep the click handler of an item it
            // showed before.
            if(orderGoodItem.attr == null || orderGoodItem.attr.equals("null") || orderGoodItem.attr.equals("")){
                attribute.setText("颜色分类：无");

                attributeEdit.setOnClickListener(null);
            }else{
                attribute.setText("颜色分类：" + orderGoodItem.attr);

                attributeEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (comboAdapter.goodAttributeDialog == null) {
                            comboAdapter.goodAttributeDialog = new GoodAttributeDialog(context);
                        }
                        // addData runs before each show, so the shared dialog always holds the
                        // tapped row's item and its list.
                        comboAdapter.goodAttributeDialog.addData(orderGoodItem, orderGoodItem.list);
                        comboAdapter.goodAttributeDialog.show(new GoodAttributeDialog.OnEditCallBack() {
                            @Override
                            public void onEdit() {
                                // Refreshes every row, since an edit may change the attribute text
                                // that load writes.
                                comboAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                });
            }
        }
    }

}
