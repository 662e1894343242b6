/*
 * Lists ClassilyItem entries for a popup, one text row per item. Each ViewHolder inflates
 * item_classily_tab_popup and fills its single label with the item's title. The constructor takes
 * only a context, and the holder sets no click handling, so choosing an entry is handled outside
 * this adapter.
 */
package com.lc.lyg.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lc.lyg.R;
import com.lc.lyg.recycler.item.ClassilyItem;
import com.fenrilio.helper.adapter.AppHolderAdapter;
import com.fenrilio.helper.bound.BoundView;

public class ClassilyTabPopupAdapter extends AppHolderAdapter<ClassilyItem, ClassilyTabPopupAdapter.ViewHolder> {

    public ClassilyTabPopupAdapter(Context context) {
        super(context);
    }

    public static class ViewHolder extends AppHolderAdapter.ViewHolder<ClassilyItem> {
        @BoundView(R.id.classily_tab_popup_title)
        private TextView title;

        protected ViewHolder(AppHolderAdapter appHolderAdapter) {
            super(appHolderAdapter);
        }

        @Override
        protected int resourceId() {
            return R.layout.item_classily_tab_popup;
        }

        @Override
        protected void load(Context context, int i, View view, ClassilyItem classilyItem) {
            title.setText(classilyItem.title);
        }
    }
}
