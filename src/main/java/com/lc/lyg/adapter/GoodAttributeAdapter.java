/*
 * Lists a good's attribute groups, one row per GoodAttributeEntity: its title plus its options
 * shown in a GoodAttributeView. Picking an option calls the adapter's onSelected. That method is
 * empty here, so a subclass overrides it to react to choices.
 */
package com.lc.lyg.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lc.lyg.R;
import com.lc.lyg.entity.GoodAttributeEntity;
import com.lc.lyg.view.GoodAttributeView;
import com.fenrilio.helper.adapter.AppHolderAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.view.line.RadioLineView;

/**
 * 商品属性
 */
public class GoodAttributeAdapter<T, H extends AppHolderAdapter.ViewHolder<T>> extends AppHolderAdapter<T, H> {
    public GoodAttributeAdapter(Context context) {
        super(context);
    }

    public static class ViewHolder extends AppHolderAdapter.ViewHolder<GoodAttributeEntity> {

        @BoundView(R.id.good_attribute_title)
        private TextView title;
        @BoundView(R.id.good_attribute_attribute_view)
        private GoodAttributeView goodAttributeView;

        protected ViewHolder(AppHolderAdapter appHolderAdapter) {
            super(appHolderAdapter);
        }

        @Override
        protected int resourceId() {
            return R.layout.item_good_attribute;
        }

        @Override
        protected void load(Context context, int position, View view, GoodAttributeEntity goodAttributeEntity) {
            title.setText(goodAttributeEntity.title);
            // The listener is set again on every load, replacing the one left from the row's
            // previous entity. It ignores which attribute was tapped and only tells the adapter
            // through onSelected, so a subclass that needs the chosen value has to read it
            // elsewhere.
            goodAttributeView.setItem(goodAttributeEntity.list);
            goodAttributeView.setOnItemClickListener(new RadioLineView.OnItemClickListener<GoodAttributeEntity.Attribute>() {
                @Override
                public GoodAttributeEntity.Attribute onItemClick(View view, GoodAttributeEntity.Attribute attribute) {
                    ((GoodAttributeAdapter) appHolderAdapter).onSelected();
                    return null;
                }
            });
        }
    }

    public void onSelected() {

    }
}
