/*
 * A RecyclerView adapter with two row kinds, each registered as an item class paired with the
 * holder that shows it. ComboGoodItem rows show a good's image, title and price. AddItem rows show
 * a fixed "+" layout that has no data. The list is expected to alternate goods and AddItems, and
 * the holders only bind what they are given.
 */
package com.lc.lyg.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.lyg.R;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.glide.GlideLoader;

/**
 * Horizontal strip of a combo's goods with a "+" between them. Taps are handled by the whole combo
 * row in GoodDetailsAdapter.
 */
public class GoodDetailsComboAdapter extends AppRecyclerAdapter {

    public GoodDetailsComboAdapter(Context context) {
        super(context);
        // Each addItemHolder call maps an item class to the holder class used to show items of
        // that class.
        addItemHolder(ComboGoodItem.class, ComboGoodView.class);
        addItemHolder(AddItem.class, AddView.class);
    }

    /**
     * Has no fields; its type alone marks a "+" slot.
     */
    public static class AddItem extends Item {
    }

    public static class ComboGoodItem extends Item {
        /**
         * The values are plain strings; price is shown as given, with no formatting.
         */
        public String id, title, thumb_img, price;
    }

    public static class ComboGoodView extends ViewHolder<ComboGoodItem> {

        @BoundView(R.id.combo_good_image)
        private ImageView image;
        @BoundView(R.id.combo_good_title)
        private TextView title;
        @BoundView(R.id.combo_good_price)
        private TextView price;

        public ComboGoodView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public int resourceId() {
            // The holder supplies its own row layout, which the adapter inflates for this item
            // type.
            return R.layout.item_combo_good;
        }

        @Override
        public void load(int position, ComboGoodItem item) {
            // Loads thumb_img into the image view through GlideLoader.
            GlideLoader.getInstance().get(object, item.thumb_img, image);
            title.setText(item.title);
            // The currency sign "￥" is put in front of the stored price string.
            price.setText("￥" + item.price);
        }
    }

    public static class AddView extends ViewHolder<AddItem> {

        public AddView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public int resourceId() {
            return R.layout.item_combo_add;
        }

        /**
         * Left empty on purpose: the "+" layout is static, so there is nothing to bind.
         */
        @Override
        public void load(int position, AddItem item) {
        }
    }
}
