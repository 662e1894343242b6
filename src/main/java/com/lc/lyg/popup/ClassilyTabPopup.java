/*
 * Shows a grid of category items in a popup and lets the user pick exactly one. load replaces the
 * adapter's list. A tap clears every item's selection flag, marks the tapped item, reports it to
 * the callback passed at construction, and then closes the popup.
 */
package com.lc.lyg.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AdapterView;

import com.lc.lyg.R;
import com.lc.lyg.adapter.ClassilyTabPopupAdapter;
import com.lc.lyg.recycler.item.ClassilyItem;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.view.AppAdaptGrid;

import java.util.List;

public class ClassilyTabPopup extends BasePopup {

    @BoundView(R.id.classily_tab_grid)
    private AppAdaptGrid adaptGrid;

    private ClassilyTabPopupAdapter adapter;

    public ClassilyTabPopup(Context context, final OnItemClickCallBack onItemClickCallBack) {
        super(context, R.layout.popup_classily_tab);

        // The popup is focusable and outside-touchable and has a background drawable set, so a tap
        // outside it can close it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());

        adapter = new ClassilyTabPopupAdapter(context);
        adaptGrid.setAdapter(adapter);
        adaptGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Entries that are not ClassilyItem throw on the cast and are skipped, so only
                // category items are cleared.
                for (int i = 0; i < adapter.getCount(); i++) {
                    try {
                        ((ClassilyItem) adapter.getItem(i)).isSelect = false;
                    } catch (Exception e) {
                        continue;
                    }
                }
                try {
                    ClassilyItem classilyItem = (ClassilyItem) adapter.getItem(position);
                    classilyItem.isSelect = true;
                    onItemClickCallBack.onItemClick(classilyItem);
                } catch (Exception e) {
                }

                // Dismisses even when the cast or the callback above failed.
                dismiss();
            }
        });
    }

    public void load(List<ClassilyItem> list) {
        adapter.setList(list);
    }

    public interface OnItemClickCallBack {
        void onItemClick(ClassilyItem classilyItem);
    }
}
