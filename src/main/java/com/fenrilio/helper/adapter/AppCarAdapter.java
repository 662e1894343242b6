/*
 * Keeps a cart in AppRecyclerAdapter's flat item list. Each ShopItem row is followed by GoodItem
 * rows that point back to it, plus an optional BottomItem footer, and the item constructors set up
 * these links. Every change of items or flags (setList, addList, deleteType, the select and delete
 * methods) ends in accounting, which recomputes the derived shop flags and footer sums, reports to
 * the ShopCarCallBack and redraws. The deleteType switch decides whether flags read and write
 * isSelect or isDelete.
 */
package com.fenrilio.helper.adapter;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Cart-like adapter: groups of a ShopItem row, its GoodItem rows and an optional BottomItem row.
 * Goods are flagged isSelect (buying) or, in delete mode, isDelete. accounting() derives the shop
 * flags, the footers' count and total, and reports the selection to the ShopCarCallBack.
 */
public abstract class AppCarAdapter extends AppRecyclerAdapter {

    /**
     * True while in delete mode. flag, setFlag and shopFlag read it, and the holders receive it as
     * isEdit.
     */
    private boolean deleteType;
    private ShopCarCallBack shopCarCallBack;

    public AppCarAdapter(Object object) {
        super(object);
    }

    public void setShopCarCallBack(ShopCarCallBack shopCarCallBack) {
        this.shopCarCallBack = shopCarCallBack;
    }

    @Override
    public void setList(List list) {
        super.setList(list);
        accounting();
    }

    @Override
    public void addList(List list) {
        super.addList(list);
        accounting();
    }

    public boolean isDeleteType() {
        return deleteType;
    }

    public void deleteType(boolean deleteType) {
        this.deleteType = deleteType;
        // The callback hears of the mode change before accounting reports the select-all state for
        // the new mode.
        if (shopCarCallBack != null) {
            shopCarCallBack.onDeleteTypeChange(deleteType);
        }
        accounting();
    }

    /**
     * Shop flags = all its goods flagged; footer count = its goods' numbers, total (when isTotal) =
     * their price x number; then onTotalChange (selected goods), onSelectAllChange, redraw and
     * onAccountingEnd.
     */
    public void accounting() {
        // Sums price x number over the goods with isSelect, in either mode. For example, a
        // selected good at 2.5 x 2 plus an unselected one at 1.0 x 3 gives 5.0.
        float total = 0;
        // any stays false when the list has no goods, so select-all is then reported as false
        // rather than vacuously true.
        boolean any = false, all = true;
        for (Object o : getList()) {
            if (o instanceof GoodItem) {
                GoodItem good = (GoodItem) o;
                if (good.isSelect) {
                    total += good.price * good.number;
                }
                any = true;
                // all follows the current mode's flag, so in delete mode it reports whether every
                // good is marked for deletion.
                all &= flag(good);
            } else if (o instanceof ShopItem && !((ShopItem) o).goods.isEmpty()) {
                ShopItem shop = (ShopItem) o;
                // Both flags start true and each good is ANDed in, so one unflagged good clears
                // the shop's flag.
                shop.isSelect = shop.isDelete = true;
                for (GoodItem good : shop.goods) {
                    shop.isSelect &= good.isSelect;
                    shop.isDelete &= good.isDelete;
                }
            } else if (o instanceof BottomItem && ((BottomItem) o).shopItem != null) {
                BottomItem bottom = (BottomItem) o;
                // The count is reset on each pass so it never accumulates across calls. With the
                // two goods above, the footer shows count 5 and total 2.5 x 2 + 1.0 x 3 = 8.0,
                // whatever their selection.
                bottom.count = 0;
                float sum = 0;
                for (GoodItem good : bottom.shopItem.goods) {
                    bottom.count += good.number;
                    sum += good.price * good.number;
                }
                if (bottom.isTotal) {
                    bottom.total = sum;
                }
            }
        }
        if (shopCarCallBack != null) {
            shopCarCallBack.onTotalChange(total);
            shopCarCallBack.onSelectAllChange(any && all);
        }
        // Redraws every row, because the shop and footer rows can change along with any single
        // good.
        notifyDataSetChanged();
        if (shopCarCallBack != null) {
            shopCarCallBack.onAccountingEnd();
        }
    }

    /** Flags every good and shop (isDelete in delete mode, else isSelect). */
    public void selectAll(boolean select) {
        // Shops are flagged directly, so shops without goods follow too. For the other shops,
        // accounting then recomputes the flags from their goods.
        for (Object o : getList()) {
            if (o instanceof GoodItem) {
                setFlag((GoodItem) o, select);
            } else if (o instanceof ShopItem) {
                shopFlag((ShopItem) o, select);
            }
        }
        accounting();
    }

    public void shopSelect(ShopItem shopItem, boolean select) {
        // Sets the flag of the current mode on the shop and on each of its goods.
        shopFlag(shopItem, select);
        accounting();
    }

    public void goodSelect(GoodItem goodItem, boolean select) {
        setFlag(goodItem, select);
        accounting();
    }

    /** Flagged goods of the current mode; count = the sum of their numbers. */
    public void getSelected(OnSelectedCallBack onSelectedCallBack) {
        List<GoodItem> list = new ArrayList<>();
        int count = 0;
        for (Object o : getList()) {
            // Uses flag, so delete mode returns the goods marked for deletion and the normal mode
            // returns the goods to buy. count is the sum of their numbers, not the list size:
            // numbers 2 and 3 give count 5.
            if (o instanceof GoodItem && flag((GoodItem) o)) {
                list.add((GoodItem) o);
                count += ((GoodItem) o).number;
            }
        }
        // Called synchronously, even when the list is empty and count is 0.
        onSelectedCallBack.onSelected(list, count);
    }

    public void deleteGood(GoodItem goodItem) {
        deleteGood(Collections.singletonList(goodItem));
    }

    /** Removes the goods; a group left without goods loses its shop and bottom rows too. */
    public void deleteGood(List<GoodItem> goods) {
        // Iterates a copy, so the caller may pass a list this loop changes, such as shop.goods
        // itself.
        for (GoodItem good : new ArrayList<>(goods)) {
            getList().remove(good);
            ShopItem shop = good.shopItem;
            if (shop != null) {
                shop.goods.remove(good);
                // The shop and footer rows are dropped when the last good goes. Removing a null
                // bottomItem simply finds nothing.
                if (shop.goods.isEmpty()) {
                    getList().remove(shop);
                    getList().remove(shop.bottomItem);
                }
            }
        }
        accounting();
    }

    public void deleteShopItem(ShopItem shopItem) {
        getList().remove(shopItem);
        // Removes the goods' rows from the adapter list, while the shop's own goods list stays
        // unchanged.
        getList().removeAll(shopItem.goods);
        getList().remove(shopItem.bottomItem);
        accounting();
    }

    private boolean flag(GoodItem good) {
        return deleteType ? good.isDelete : good.isSelect;
    }

    private void setFlag(GoodItem good, boolean flag) {
        if (deleteType) {
            good.isDelete = flag;
        } else {
            good.isSelect = flag;
        }
    }

    private void shopFlag(ShopItem shop, boolean flag) {
        if (deleteType) {
            shop.isDelete = flag;
        } else {
            shop.isSelect = flag;
        }
        for (GoodItem good : shop.goods) {
            setFlag(good, flag);
        }
    }

    public static class ShopItem extends Item {
        public boolean isSelect;
        public boolean isDelete;
        /** Filled by the GoodItem constructor. */
        public List<GoodItem> goods = new ArrayList<>();
        /** Set by the BottomItem constructor. */
        public BottomItem bottomItem;
    }

    public static class GoodItem extends Item {
        public ShopItem shopItem;
        public boolean isSelect;
        public boolean isDelete;
        public int number;
        public float price;

        /**
         * A non-null shop gets this good appended to its goods. That list follows construction
         * order, not where the row sits in the adapter list.
         */
        public GoodItem(ShopItem shopItem) {
            this.shopItem = shopItem;
            if (shopItem != null) {
                shopItem.goods.add(this);
            }
        }
    }

    public static class BottomItem extends Item {
        public ShopItem shopItem;
        public float total;
        public int count;
        /** false keeps total as set instead of the goods' sum. */
        public boolean isTotal = true;

        /**
         * Links the shop to this footer, and a second footer for the same shop replaces the link.
         */
        public BottomItem(ShopItem shopItem) {
            this.shopItem = shopItem;
            if (shopItem != null) {
                shopItem.bottomItem = this;
            }
        }
    }

    /** Base of the row holders: the row is loaded with this adapter and its edit mode. */
    public abstract static class CarViewHolder<T extends Item> extends ViewHolder<T> {

        public CarViewHolder(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public final void load(int position, T item) {
            // Final, so subclasses implement the four-argument load instead. The cast requires
            // these holders to sit in an AppCarAdapter, and isEdit is that adapter's delete mode
            // at bind time.
            load(context, (AppCarAdapter) adapter, item, ((AppCarAdapter) adapter).isDeleteType());
        }

        public abstract void load(Context context, AppCarAdapter adapter, T item, boolean isEdit);
    }

    public abstract static class ShopViewHolder<T extends ShopItem> extends CarViewHolder<T> {

        public ShopViewHolder(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }
    }

    public abstract static class GoodViewHolder<T extends GoodItem> extends CarViewHolder<T> {

        public GoodViewHolder(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }
    }

    public abstract static class BottomViewHolder<T extends BottomItem> extends CarViewHolder<T> {

        public BottomViewHolder(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }
    }

    /**
     * All four hooks are empty by default, so a subclass overrides only the ones it needs.
     */
    public abstract static class ShopCarCallBack {
        protected void onAccountingEnd() {
        }

        protected void onDeleteTypeChange(boolean isDelete) {
        }

        protected void onTotalChange(float total) {
        }

        protected void onSelectAllChange(boolean isSelectAll) {
        }
    }

    public interface OnSelectedCallBack {
        void onSelected(List<GoodItem> list, int count);
    }
}
