/*
 * Abstract adapter for a category list of ClassilyItem rows drawn by ClassilyOneView, with
 * subclasses supplying onItemCallBack. notifyChanged redraws the list, then finds the first item
 * whose isSelect is set and scrolls it to the top of the layout manager.
 */
package com.lc.lyg.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;

import com.lc.lyg.recycler.item.ClassilyItem;
import com.lc.lyg.recycler.view.ClassilyOneView;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.util.UtilAsyHandler;

public abstract class ClassilyOneAdapter extends AppRecyclerAdapter {

    public ClassilyOneAdapter(Context context) {
        super(context);

        addItemHolder(ClassilyItem.class, ClassilyOneView.class);
    }

    public void notifyChanged() {
        notifyDataSetChanged();

        // The scan runs after a 100 ms pause. It returns the index of the first selected item, or
        // -1 when no item is selected or the sleep is interrupted.
        new UtilAsyHandler<Integer>() {
            @Override
            protected Integer doHandler() {
                try {
                    Thread.sleep(100);
                    for (int i = 0; i < getItemCount(); i++) {
                        if (((ClassilyItem) getList().get(i)).isSelect) {
                            return i;
                        }
                    }
                } catch (InterruptedException e) {
                }
                return -1;
            }

            @Override
            protected void doComplete(Integer integer) {
                ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(integer, 0);
                Log.e("ClassilyOneAdapter: ", "integer:" + integer);
            }
        };
    }

    public abstract void onItemCallBack(ClassilyItem item);
}
