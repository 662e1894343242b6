/*
 * RecyclerView adapter over a list of Item. A row's view type is the index of its exact class
 * among the classes registered with addItemHolder, and the holder class at that index is created
 * by reflection. Each holder builds its row inside a FrameLayout container, scales and binds it,
 * then loads its item. The list class is the first type argument, resolved by typeArgument, the
 * same helper that resolves the callbacks' item type and AppHolderAdapter's holder class. Each
 * list-changing method sends its own notify call, and keepItem and addList use range notifications
 * where the earlier rows stay in place.
 */
package com.fenrilio.helper.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * RecyclerView adapter drawing each item with the holder registered for the item's class. The
 * list is an instance of L (ArrayList for raw subclasses).
 */
public abstract class AppRecyclerAdapter<L extends ArrayList<AppRecyclerAdapter.Item>> extends RecyclerView.Adapter<AppRecyclerAdapter.ViewHolder> {

    protected Context context;
    protected Object object;
    public RecyclerView.LayoutManager layoutManager;
    /**
     * The two lists run in parallel: index i pairs an item class with its holder class and is that
     * pair's view type. A duplicate item class resolves to its first entry.
     */
    private final List<Class<? extends Item>> items = new ArrayList<>();
    private final List<Class<? extends ViewHolder>> holders = new ArrayList<>();
    private final Class<?> listClass;
    private L list;

    /** object is an Activity/Context or a Fragment (then context is its activity). */
    @SuppressWarnings("unchecked")
    public AppRecyclerAdapter(Object object) {
        this.object = object;
        // Any other object leaves context null, and onCreateViewHolder then falls back to the
        // parent's context.
        this.context = object instanceof Fragment ? ((Fragment) object).getActivity() : object instanceof Context ? (Context) object : null;
        Class<?> c = typeArgument(getClass(), AppRecyclerAdapter.class, 0);
        // A raw subclass resolves no argument, and an abstract list class can't be instantiated,
        // so both fall back to ArrayList. A concrete L needs an accessible no-argument
        // constructor.
        listClass = c != null && !Modifier.isAbstract(c.getModifiers()) ? c : ArrayList.class;
        try {
            list = (L) listClass.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public void addItemHolder(Class<? extends Item> item, Class<? extends ViewHolder> holder) {
        items.add(item);
        holders.add(holder);
    }

    public L getList() {
        return list;
    }

    /** Keeps list itself when it is an L, else copies it into the adapter's list. */
    @SuppressWarnings("unchecked")
    public void setList(List<Item> list) {
        // With L = ArrayList, any ArrayList passed in becomes the adapter's own list and later
        // edits to it are shared. Anything else is copied into the current list, and a null
        // argument just clears it.
        if (listClass.isInstance(list)) {
            this.list = (L) list;
        } else {
            this.list.clear();
            if (list != null) {
                this.list.addAll(list);
            }
        }
        notifyDataSetChanged();
    }

    /** Notifies only the added rows, so the rows before them keep their holders. */
    public void addList(List<Item> list) {
        this.list.addAll(list);
        // Ten rows plus 3 added are notified as inserted at 13 - 3 = 10, with count 3.
        notifyItemRangeInserted(this.list.size() - list.size(), list.size());
    }

    public void addItem(Item... items) {
        Collections.addAll(list, items);
        notifyDataSetChanged();
    }

    public void remove(Item... items) {
        for (Item item : items) {
            list.remove(item);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    /** Hands the items that are instances of the callback's type argument to the callback. */
    @SuppressWarnings("unchecked")
    public void getItem(GetItemCallBack cb) {
        // An anonymous subclass such as new GetItemCallBack<ShopItem>() {} resolves ShopItem. A
        // raw callback resolves null and so gets every item.
        Class<?> type = typeArgument(cb.getClass(), GetItemCallBack.class, 0);
        List<Item> found = new ArrayList<>();
        for (Item item : list) {
            if (type == null || type.isInstance(item)) {
                found.add(item);
            }
        }
        // A negative index, which the no-argument constructor sets, selects the list callback.
        if (cb.index < 0) {
            cb.onItemList(found);
        } else {
            // An index past the matches yields null rather than an exception.
            cb.onItem(cb.index < found.size() ? found.get(cb.index) : null);
        }
    }

    /** Keeps only the items of the getKeepItem() classes, then appends getNewList(). When the kept
     *  items lead the list, only the rows after them are notified, so the kept rows keep their holders. */
    public void keepItem(KeepItemCallBack cb) {
        Class<? extends Item>[] keep = cb.getKeepItem();
        // size is the count before removal, and index is the original position, removed items
        // included. lead counts the kept items that still form an unbroken run from row 0.
        int size = list.size(), lead = 0, index = 0;
        for (Iterator<Item> iterator = list.iterator(); iterator.hasNext(); index++) {
            Item item = iterator.next();
            boolean kept = false;
            for (Class<? extends Item> c : keep) {
                kept |= c.isInstance(item);
            }
            if (!kept) {
                iterator.remove();
            } else if (lead == index) {
                lead++;
            }
        }
        // prefix holds when every kept item was in the leading run. In the example above two of
        // the three kept items are in the run, so every row is redrawn.
        boolean prefix = lead == list.size();
        List<Item> newList = cb.getNewList();
        if (newList != null) {
            list.addAll(newList);
        }
        if (!prefix) {
            notifyDataSetChanged();
            return;
        }
        // For [A, A, B, C] keeping A with two new items, rows 2 and 3 are notified as removed (4 -
        // 2), then two rows are inserted at 2 (4 - 2).
        notifyItemRangeRemoved(lead, size - lead);
        notifyItemRangeInserted(lead, list.size() - lead);
    }

    public RecyclerView.LayoutManager verticalLayoutManager(Context context) {
        // The manager is also stored in the public layoutManager field, and so are the ones from
        // the two methods below.
        return layoutManager = new LinearLayoutManager(context);
    }

    public RecyclerView.LayoutManager horizontalLayoutManager(Context context) {
        return layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
    }

    /** Each item takes item.span columns. */
    public RecyclerView.LayoutManager gridLayoutManager(Context context, int spanCount) {
        GridLayoutManager manager = new GridLayoutManager(context, spanCount);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions beyond the list take one column.
                return position < list.size() ? list.get(position).span : 1;
            }
        });
        return layoutManager = manager;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // indexOf matches the exact class, so a subclass of a registered item class has no view
        // type and throws.
        int type = items.indexOf(list.get(position).getClass());
        if (type < 0) {
            throw new IllegalStateException("no holder for " + list.get(position).getClass());
        }
        return type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = this.context != null ? this.context : parent.getContext();
        try {
            // The holder class must declare a constructor (AppRecyclerAdapter, Context, View), and
            // setAccessible lets even a private one be used.
            Constructor<?> constructor = holders.get(viewType).getDeclaredConstructor(AppRecyclerAdapter.class, Context.class, View.class);
            constructor.setAccessible(true);
            // A fresh FrameLayout becomes the itemView, and the holder's constructor inflates the
            // row's layout into it.
            ViewHolder holder = (ViewHolder) constructor.newInstance(this, context, new FrameLayout(context));
            // Setting the pool size to 0 applies to the whole view type, so no holder of that type
            // is recycled for another row.
            if (!holder.reuse() && parent instanceof RecyclerView) {
                ((RecyclerView) parent).getRecycledViewPool().setMaxRecycledViews(viewType, 0);
            }
            return holder;
        } catch (InvocationTargetException e) {
            // Runtime exceptions from the holder's constructor surface unchanged, and checked ones
            // are wrapped.
            if (e.getCause() instanceof RuntimeException) throw (RuntimeException) e.getCause();
            throw new IllegalStateException(e.getCause());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.load(position, list.get(position));
    }

    /** Resolves the index-th type argument of base as seen from c (null if not a class). */
    static Class<?> typeArgument(Class<?> c, Class<?> base, int index) {
        Map<TypeVariable<?>, Type> types = new HashMap<>();
        // Walks from c up to base and records, for each generic superclass, what its type
        // variables stand for. An argument that is a lower class's variable is replaced by the
        // value already recorded, e.g. X extends Base<MyList> with Base<Q> extends
        // AppRecyclerAdapter<Q> maps Q, then L, to MyList.
        while (c != null && c != base) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                ParameterizedType p = (ParameterizedType) type;
                c = (Class<?>) p.getRawType();
                TypeVariable<?>[] variables = c.getTypeParameters();
                Type[] arguments = p.getActualTypeArguments();
                for (int i = 0; i < variables.length; i++) {
                    types.put(variables[i], types.containsKey(arguments[i]) ? types.get(arguments[i]) : arguments[i]);
                }
            } else {
                // A raw step records nothing, so type variables above it stay unresolved and the
                // result is null.
                c = (Class<?>) type;
            }
        }
        // c is null when base is not among the superclasses of the start class.
        Type type = c == null ? null : types.get(base.getTypeParameters()[index]);
        if (type instanceof ParameterizedType) {
            // An argument such as ArrayList<Item> resolves to ArrayList.
            type = ((ParameterizedType) type).getRawType();
        }
        return type instanceof Class ? (Class<?>) type : null;
    }

    public static class Item implements Serializable {
        /** Grid columns taken by the item. */
        public int span = 1;
    }

    /** Its constructor inflates resourceId() into itemView (a container), then binds the fields. */
    public abstract static class ViewHolder<T extends Item> extends RecyclerView.ViewHolder {

        protected Context context;
        protected AppRecyclerAdapter adapter;
        protected Object object;

        public ViewHolder(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(itemView);
            this.adapter = adapter;
            this.context = context;
            this.object = adapter.object;
            // The itemView must be a ViewGroup, and onCreateViewHolder passes a FrameLayout.
            ViewGroup container = (ViewGroup) itemView;
            // resourceId() runs inside this base constructor, before the subclass's field
            // initialisers, so it can't rely on them. Inflating against the container with
            // attachToRoot false gives the layout its own layout params.
            View view = LayoutInflater.from(context).inflate(resourceId(), container, false);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // The container takes the layout's size, with margins when present, as RecyclerView
            // params. The layout then fills it at the same width and height.
            container.setLayoutParams(params instanceof ViewGroup.MarginLayoutParams
                    ? new RecyclerView.LayoutParams((ViewGroup.MarginLayoutParams) params) : new RecyclerView.LayoutParams(params));
            container.addView(view, new FrameLayout.LayoutParams(params.width, params.height));
            if (view instanceof ViewGroup) {
                ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
            }
            // Binding happens in the constructor, so the bound fields are ready before the first
            // load.
            BoundViewHelper.boundView(this, view);
        }

        public abstract int resourceId();

        public abstract void load(int position, T item);

        /** false keeps this holder out of recycling: it is never bound to another row. */
        public boolean reuse() {
            return true;
        }
    }

    public abstract static class GetItemCallBack<T extends Item> {

        private final int index;

        /** onItemList gets every match. */
        public GetItemCallBack() {
            index = -1;
        }

        /** onItem gets the index-th match, or null. */
        public GetItemCallBack(int index) {
            this.index = index;
        }

        public void onItemList(List<T> list) {
        }

        public void onItem(T item) {
        }
    }

    public interface KeepItemCallBack {
        Class<? extends Item>[] getKeepItem();

        List<Item> getNewList();
    }
}
