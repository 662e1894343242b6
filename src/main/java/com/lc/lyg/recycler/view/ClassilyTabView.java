/*
 * Binds a ClassilyTabItem into an embedded custom tab view, turning that view's popup off when the
 * owning adapter is a HotTypeListAdapter and on for any other adapter.
 */
package com.lc.lyg.recycler.view;

import android.content.Context;
import android.view.View;

import com.lc.lyg.R;
import com.lc.lyg.adapter.HotTypeListAdapter;
import com.lc.lyg.recycler.item.ClassilyTabItem;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;

public class ClassilyTabView extends AppRecyclerAdapter.ViewHolder<ClassilyTabItem> {
    public ClassilyTabView(AppRecyclerAdapter adapter, Context context, View itemView) {
        super(adapter, context, itemView);
    }

    @Override
    public int resourceId() {
        return R.layout.item_find_shop_classily;
    }

    /**
     * Fully qualified because this holder's own simple name is the same as the widget class.
     */
    @BoundView(R.id.find_shop_classily_tab)
    private com.lc.lyg.view.ClassilyTabView classilyTabView;

    @Override
    public boolean reuse() {
        return false;
    }

    @Override
    public void load(int position, ClassilyTabItem item) {
        if(adapter instanceof HotTypeListAdapter) {
            classilyTabView.showPopup(false);
        }
        // Evaluates to false for HotTypeListAdapter and true otherwise; this call sets the popup
        // state before the item is loaded.
        classilyTabView.showPopup(!(adapter instanceof HotTypeListAdapter) ? true : false);
        classilyTabView.load(item);
    }


}
