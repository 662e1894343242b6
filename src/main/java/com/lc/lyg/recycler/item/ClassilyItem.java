/*
 * Holds one category with its parent id and its sub-categories; isSelect is the flag that
 * ClassilyTabPopup sets on a single tapped item.
 */
package com.lc.lyg.recycler.item;

import com.fenrilio.helper.adapter.AppRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ClassilyItem extends AppRecyclerAdapter.Item {
    public String id;
    public String title;
    public String parenTid;
    public boolean isSelect;
    public List<ClassilyItem> list = new ArrayList<>();
}
