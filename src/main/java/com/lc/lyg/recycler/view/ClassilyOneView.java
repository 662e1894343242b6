/*
 * Binds one entry of a single-choice first-level category list. It shows the title and styles it
 * from the item's isSelect flag. A tap clears isSelect on every item in the adapter and sets it on
 * the tapped one. The item then goes to ClassilyOneAdapter's callback, and the whole list is
 * redrawn so the new styling shows.
 */
package com.lc.lyg.recycler.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lc.lyg.R;
import com.lc.lyg.adapter.ClassilyOneAdapter;
import com.lc.lyg.recycler.item.ClassilyItem;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.util.UtilAsyHandler;

/**
 * 分类一级标签
 */
public class ClassilyOneView extends AppRecyclerAdapter.ViewHolder<ClassilyItem> {
    public ClassilyOneView(AppRecyclerAdapter adapter, Context context, View itemView) {
        super(adapter, context, itemView);
    }

    @Override
    public int resourceId() {
        return R.layout.item_classily_one;
    }

    @BoundView(R.id.classily_one_title)
    private TextView title;

    @Override
    public void load(int position, final ClassilyItem classilyItem) {
        title.setText(classilyItem.title);
        // Both branches set colour and background, so a reused holder never keeps the selected
        // look of a previous item.
        if (classilyItem.isSelect) {
            title.setTextColor(context.getResources().getColor(R.color.e7));
            title.setBackgroundResource(R.drawable.layer_yellow_solid_gray_bottom);
        } else {
            title.setTextColor(context.getResources().getColor(R.color.s72));
            title.setBackgroundResource(R.drawable.layer_white_solid_gray_bottom);
        }
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new UtilAsyHandler() {
                    @Override
                    protected Object doHandler() {
                        // Every list element is cast to ClassilyItem, so the adapter must hold
                        // only ClassilyItem entries; after the loop exactly one item is selected.
                        for( int i = 0; i < adapter.getItemCount(); i ++ ) {
                            ((ClassilyItem)adapter.getList().get(i)).isSelect = false;
                        }
                        classilyItem.isSelect = true;
                        return null;
                    }

                    // The owning adapter must be a ClassilyOneAdapter or the cast throws; the full
                    // refresh is needed because the previously selected row changes too.
                    @Override
                    protected void doComplete(Object o) {
                        ((ClassilyOneAdapter)adapter).onItemCallBack(classilyItem);
                        adapter.notifyDataSetChanged();
                    }
                };
            }
        });
    }

}
