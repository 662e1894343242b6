/*
 * Recycler entry carrying a list of categories, the callback for their taps, and two stored ints,
 * lastPosition and lastOffset.
 */
package com.lc.lyg.recycler.item;

import com.lc.lyg.view.ClassilyTabView;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ClassilyTabItem extends AppRecyclerAdapter.Item {
    public List<ClassilyItem> list = new ArrayList<>();
    public ClassilyTabView.OnItemClickCallBack onItemClickCallBack;
    public int lastPosition;
    public int lastOffset;
}
