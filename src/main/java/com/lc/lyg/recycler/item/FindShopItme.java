/*
 * Recycler entry that wraps a list of recycler items of any kind.
 */
package com.lc.lyg.recycler.item;

import com.fenrilio.helper.adapter.AppRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FindShopItme extends AppRecyclerAdapter.Item {

    public List<AppRecyclerAdapter.Item> list = new ArrayList<>();
}
