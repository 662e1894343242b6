/*
 * A recycler item list that shows goods either one per entry or packed two to a row. In row mode,
 * add(item, end) collects GoodItem and ShopItem entries into GoodsItem and ShopsItem rows.
 * form(form, onForm) converts the current entries between the two layouts on a UtilAsyHandler,
 * then rebuilds this list and keeps anything added while the conversion ran.
 */
package com.lc.lyg.recycler;

import com.lc.lyg.recycler.item.GoodItem;
import com.lc.lyg.recycler.item.GoodsItem;
import com.lc.lyg.recycler.item.ShopItem;
import com.lc.lyg.recycler.item.ShopsItem;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.util.UtilAsyHandler;

import java.util.ArrayList;
import java.util.List;

public class BaseArrayList extends ArrayList<AppRecyclerAdapter.Item> {
    private GoodsItem goodsItem;
    private ShopsItem shopsItem;
    private boolean isForm;

    // groups goods and shops into rows of two unless the list is in form mode
    public boolean add(AppRecyclerAdapter.Item item, boolean end) {
        if (isForm)
            super.add(item);
        else if (item instanceof GoodItem) {
            if (goodsItem == null)
                goodsItem = new GoodsItem();
            if (goodsItem.list.size() == 2) {
                super.add(goodsItem);
                goodsItem = new GoodsItem();
            }
            goodsItem.list.add(item);
            if (end) {
                super.add(goodsItem);
                goodsItem = null;
            }
        } else if (item instanceof ShopItem) {
            if (shopsItem == null)
                shopsItem = new ShopsItem();
            if (shopsItem.list.size() == 2) {
                super.add(shopsItem);
                shopsItem = new ShopsItem();
            }
            shopsItem.list.add(item);
            if (end) {
                super.add(shopsItem);
                shopsItem = null;
            }
        }

        return false;
    }

    public void form(final boolean form, final OnForm onForm) {
        form(form);
        // The conversion works on a copy taken at this point, so entries appended to this list
        // later are not converted.
        final List<AppRecyclerAdapter.Item> snapshot = (List<AppRecyclerAdapter.Item>) clone();
        new UtilAsyHandler<List<AppRecyclerAdapter.Item>>() {
            @Override
            protected List<AppRecyclerAdapter.Item> doHandler() {
                BaseArrayList list = new BaseArrayList();
                List<AppRecyclerAdapter.Item> allList = new ArrayList<AppRecyclerAdapter.Item>(snapshot);

                if (form) {
                    for (int i = 0; i < snapshot.size(); i++) {
                        try {
                            // Entries that are not GoodsItem fail the cast and stay in allList. A
                            // row holding a single good keeps that good, then throws at index 1,
                            // which the catch absorbs.
                            GoodsItem goodsItem = (GoodsItem) snapshot.get(i);
                            allList.remove(goodsItem);
                            list.add(goodsItem.list.get(0));
                            list.add(goodsItem.list.get(1));
                        } catch (Exception e) {
                        }
                    }
                } else {

                    for (int i = 0; i < snapshot.size(); i++) {
                        try {
                            GoodItem goodItem = (GoodItem) snapshot.get(i);
                            allList.remove(goodItem);
                            // only the last index passes end; a row still pending is flushed below
                            list.add(goodItem, i == snapshot.size() - 1);
                        } catch (Exception e) {
                        }
                    }
                    if (list.goodsItem != null) {
                        // Single-argument add is ArrayList.add, so the pending partial row is
                        // appended as it is.
                        list.add(list.goodsItem);
                        list.goodsItem = null;
                    }
                }

                // Converted goods are placed after all the untouched entries, so their position in
                // the list can change.
                allList.addAll(list);
                return allList;
            }

            @Override
            protected void doComplete(List<AppRecyclerAdapter.Item> allList) {
                // Anything added to this list after the snapshot is kept and appended after the
                // converted entries.
                List<AppRecyclerAdapter.Item> added = new ArrayList<AppRecyclerAdapter.Item>(BaseArrayList.this);
                added.removeAll(snapshot);
                clear();
                addAll(allList);
                addAll(added);
                onForm.finish();
            }
        };
    }

    /**
     * Only sets the mode for later add calls; entries already in the list keep their layout.
     */
    public void form(boolean form) {
        isForm = form;
    }

    public interface OnForm {
        void finish();
    }
}
