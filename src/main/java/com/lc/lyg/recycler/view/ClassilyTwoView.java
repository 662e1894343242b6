/*
 * Binds one entry of a single-choice second-level category list as a bordered label, with isSelect
 * picking the text colour and stroke shape. A tap moves the selection to this item across the
 * adapter's whole list. It then reports the item through ClassilyTwoAdapter's callback and
 * refreshes every row.
 */
package com.lc.lyg.recycler.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lc.lyg.R;
import com.lc.lyg.adapter.ClassilyTwoAdapter;
import com.lc.lyg.recycler.item.ClassilyItem;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.util.UtilAsyHandler;

public class ClassilyTwoView extends AppRecyclerAdapter.ViewHolder<ClassilyItem> {

    public ClassilyTwoView(AppRecyclerAdapter adapter, Context context, View itemView) {
        super(adapter, context, itemView);
    }

    @Override
    public int resourceId() {
        return R.layout.item_classily_two;
    }

    @BoundView(R.id.classily_two_title)
    private TextView title;

    @Override
    public void load(int position, final ClassilyItem classilyItem) {
        // Both cases set colour and background, so a recycled holder shows only this item's state.
        if(classilyItem.isSelect) {
            title.setTextColor(context.getResources().getColor(R.color.e7));
            title.setBackgroundResource(R.drawable.shape_yellow_stroke_corners);
        }else {
            title.setTextColor(context.getResources().getColor(R.color.s72));
            title.setBackgroundResource(R.drawable.shape_gray_stroke_corners);
        }
        title.setText(classilyItem.title);
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new UtilAsyHandler() {
                    @Override
                    protected Object doHandler() {
                        // Clears the flag on all entries, casting each to ClassilyItem, so a list
                        // holding other types would throw; afterwards only the tapped item stays
                        // selected.
                        for( int i = 0; i < adapter.getItemCount(); i ++ ) {
                            ((ClassilyItem)adapter.getList().get(i)).isSelect = false;
                        }
                        classilyItem.isSelect = true;
                        return null;
                    }

                    // The cast requires the owning adapter to be a ClassilyTwoAdapter;
                    // notifyDataSetChanged redraws both the newly and the previously selected
                    // rows.
                    @Override
                    protected void doComplete(Object o) {
                        ((ClassilyTwoAdapter)adapter).onItemCallBack(classilyItem);
                        adapter.notifyDataSetChanged();
                    }
                };
            }
        });

    }

}
