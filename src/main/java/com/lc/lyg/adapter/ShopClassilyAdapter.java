/*
 * Recycler adapter for a category screen made of four row types: a title row clickable as a whole,
 * a title row clickable only through its 'all' view, rows holding up to two child entries, and
 * blank dividers. The caller adds these items in display order. Each holder binds one item and
 * passes the id of a tapped title or child to the abstract startAcitivty, which a subclass
 * implements to act on the choice. Rows share no state beyond the adapter reference that each
 * holder casts back to ShopClassilyAdapter.
 */
package com.lc.lyg.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lc.lyg.R;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class ShopClassilyAdapter extends AppRecyclerAdapter {

    public ShopClassilyAdapter(Context context) {
        super(context);
        addItemHolder(TitleOneItem.class, TitleOneView.class);
        addItemHolder(TitleTwoItem.class, TitleTwoView.class);
        addItemHolder(ChildsItem.class, ChildsView.class);
        addItemHolder(DivisionItem.class, DivisionView.class);
    }

    /**
     * Receives the id of the tapped title or child; every click path in the holders below ends
     * here.
     */
    public abstract void startAcitivty(String id);

    /**
     * Title row data; TitleOneView reads only id and title, and Serializable allows it to go into
     * a Bundle or Intent extra.
     */
    public static class TitleOneItem extends Item implements Serializable {

        public String id;
        public String title;
        public String parenTid;
    }

    public static class TitleOneView extends ViewHolder<TitleOneItem> {

        @BoundView(R.id.shop_classily_title_one)
        private TextView title;

        public TitleOneView(AppRecyclerAdapter adapter, Context context, View view) {
            super(adapter, context, view);
        }

        @Override
        public int resourceId() {
            return R.layout.item_shop_classily_title_one;
        }

        @Override
        public void load(int index, final TitleOneItem titleOneItem) {
            title.setText(titleOneItem.title);

            // The whole row is the click target here, unlike TitleTwoView, where only the 'all'
            // view is.
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ((ShopClassilyAdapter) adapter).startAcitivty(titleOneItem.id);
                }
            });
        }
    }

    public static class TitleTwoItem extends Item implements Serializable {

        public String id;
        public String title;
        public String parenTid;
    }

    public static class TitleTwoView extends ViewHolder<TitleTwoItem> {

        @BoundView(R.id.shop_classily_title_one)
        private TextView title;
        @BoundView(R.id.shop_classily_title_all)
        private View all;

        public TitleTwoView(AppRecyclerAdapter adapter, Context context, View view) {
            super(adapter, context, view);
        }

        @Override
        public int resourceId() {
            return R.layout.item_shop_classily_title_two;
        }

        @Override
        public void load(int i, final TitleTwoItem titleTwoItem) {
            title.setText(titleTwoItem.title);

            // Only the 'all' view reacts to taps; the title text itself has no listener.
            all.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ((ShopClassilyAdapter) adapter).startAcitivty(titleTwoItem.id);
                }
            });
        }
    }

    /**
     * Holds the children for one ChildsView row; only elements 0 and 1 are displayed, and
     * ChildsView does not show further entries.
     */
    public static class ChildsItem extends Item {

        public List<Child> list = new ArrayList<>();

        public static class Child implements Serializable {

            public String title;
            public TitleTwoItem titleTwoItem;
            public String id;
            public String parenTid;
        }
    }

    public static class ChildsView extends ViewHolder<ChildsItem> {

        @BoundView(R.id.shop_classily_childs_title_1)
        private TextView title1;
        @BoundView(R.id.shop_classily_childs_title_2)
        private TextView title2;

        public ChildsView(AppRecyclerAdapter adapter, Context context, View view) {
            super(adapter, context, view);
        }

        @Override
        public int resourceId() {
            return R.layout.item_shop_classily_childs;
        }

        @Override
        public void load(int i, ChildsItem childsItem) {
            // list.get(0) throws IndexOutOfBoundsException on an empty list; the catch then hides
            // title1 with INVISIBLE, which keeps its space so the second slot does not shift.
            try {
                final ChildsItem.Child child = childsItem.list.get(0);
                title1.setText(child.title);
                // Visibility is reset to VISIBLE on each bind because a recycled holder may have
                // been hidden by an earlier, shorter list.
                title1.setVisibility(View.VISIBLE);
                title1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        ((ShopClassilyAdapter) adapter).startAcitivty(child.id);
                    }
                });
            } catch (Exception e) {
                title1.setVisibility(View.INVISIBLE);
            }
            // Same pattern for the second slot: a one-element list shows title1 and leaves title2
            // invisible, while three children show only the first two.
            try {
                final ChildsItem.Child child = childsItem.list.get(1);
                title2.setText(child.title);
                title2.setVisibility(View.VISIBLE);
                title2.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        ((ShopClassilyAdapter) adapter).startAcitivty(child.id);
                    }
                });
            } catch (Exception e) {
                title2.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Carries no data; it only marks where a divider row goes.
     */
    public static class DivisionItem extends Item {
    }

    public static class DivisionView extends ViewHolder<DivisionItem> {

        public DivisionView(AppRecyclerAdapter adapter, Context context, View view) {
            super(adapter, context, view);
        }

        @Override
        public int resourceId() {
            return R.layout.item_shop_classily_division;
        }

        /**
         * Nothing to bind; the layout alone draws the divider.
         */
        @Override
        public void load(int i, DivisionItem i1) {

        }
    }
}
