/*
 * Drives the left category column, where selectItem leaves only the chosen entry highlighted. A
 * row click calls selectItem. Inside a UtilAsyHandler it clears isSelect on every entry and sets
 * it on the chosen one. The completion step then redraws the list and passes the entry and the
 * isShow flag to the OnItemSeletcCallBack given at construction.
 */
package com.lc.lyg.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lc.lyg.R;
import com.lc.lyg.conn.GoodsTypeLeftListGet;
import com.fenrilio.helper.adapter.AppHolderAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.util.UtilAsyHandler;

public class ClassilyLeftAdapter extends AppHolderAdapter<GoodsTypeLeftListGet.Info, ClassilyLeftAdapter.ViewHolder> {

    /**
     * Set once in the constructor. doComplete calls it without a null check, so a null here fails
     * after every selection.
     */
    private OnItemSeletcCallBack onItemSeletcCallBack;

    public ClassilyLeftAdapter(Context context, OnItemSeletcCallBack onItemSeletcCallBack) {
        super(context);

        this.onItemSeletcCallBack = onItemSeletcCallBack;
    }

    /**
     * isShow is not read here and is only forwarded to onItemClick. Clearing every flag before
     * setting the chosen one keeps a single highlight: selecting entry 2 after entry 0 leaves only
     * entry 2 true.
     */
    public void selectItem(final GoodsTypeLeftListGet.Info info, final boolean isShow) {
        new UtilAsyHandler() {
            @Override
            protected Object doHandler() {
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).isSelect = false;
                }

                info.isSelect = true;
                return null;
            }

            @Override
            protected void doComplete(Object o) {
                // The redraw comes before the callback, so the highlight is already updated when
                // the callback runs.
                notifyDataSetChanged();
                onItemSeletcCallBack.onItemClick(info, isShow);
            }
        };
    }

    public static class ViewHolder extends AppHolderAdapter.ViewHolder<GoodsTypeLeftListGet.Info> {
        @BoundView(R.id.classily_left_layout)
        private View layout;
        @BoundView(R.id.classily_left_name)
        private TextView name;
        @BoundView(R.id.classily_left_select)
        private View select;

        private ClassilyLeftAdapter adapter;

        protected ViewHolder(AppHolderAdapter appHolderAdapter) {
            super(appHolderAdapter);
            adapter = (ClassilyLeftAdapter) appHolderAdapter;
        }

        @Override
        protected int resourceId() {
            return R.layout.item_classily_left;
        }

        @Override
        protected void load(Context context, final int i, View view, final GoodsTypeLeftListGet.Info info) {

            if (info.isSelect) {
                name.setTextColor(context.getResources().getColor(R.color.e7));
                select.setBackgroundColor(context.getResources().getColor(R.color.e7));
                // The selected row's background depends on its position: position 0 gets a
                // different layered drawable from every later row.
                layout.setBackgroundResource(i == 0 ? R.drawable.layer_white_solid_gray_bottom : R.drawable.layer_white_solid_gray_top_bottom);
            } else {
                name.setTextColor(context.getResources().getColor(R.color.s46));
                select.setBackgroundColor(context.getResources().getColor(R.color.eight0));
                layout.setBackgroundColor(context.getResources().getColor(R.color.eight0));
            }

            name.setText(info.title);

            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Whatever this toggle sets, selectItem ends by setting the tapped entry true,
                    // so tapping the selected row keeps it selected and still fires the callback.
                    info.isSelect = !info.isSelect;
                    adapter.selectItem(info, true);
                }
            });
        }
    }


    /**
     * Receives the chosen entry and the isShow flag that selectItem forwards after the list is
     * redrawn.
     */
    public interface OnItemSeletcCallBack {

        void onItemClick(GoodsTypeLeftListGet.Info info, boolean isShow);

    }

}
