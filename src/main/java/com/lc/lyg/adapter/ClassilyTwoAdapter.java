/*
 * Abstract adapter that draws ClassilyItem rows with ClassilyTwoView. Subclasses implement
 * onItemCallBack to receive an item.
 */
package com.lc.lyg.adapter;

import android.content.Context;

import com.lc.lyg.recycler.item.ClassilyItem;
import com.lc.lyg.recycler.view.ClassilyTwoView;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;

public abstract class ClassilyTwoAdapter extends AppRecyclerAdapter {
    public ClassilyTwoAdapter(Context context) {
        super(context);

        addItemHolder(ClassilyItem.class, ClassilyTwoView.class);
    }

    public abstract void onItemCallBack(ClassilyItem item);
}
