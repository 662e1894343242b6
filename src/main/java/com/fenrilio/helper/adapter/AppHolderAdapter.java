/*
 * Base adapter for ListView and GridView that creates each row holder by reflection from its own
 * second type argument H. A new row is inflated from the holder's resourceId(), then scaled, bound
 * and tagged with the holder. Recycled rows reuse the tagged holder, and every row then gets load
 * with its item.
 */
package com.fenrilio.helper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/** ListView/GridView adapter; rows are drawn by holders of the class H. */
public abstract class AppHolderAdapter<T, H extends AppHolderAdapter.ViewHolder<T>> extends BaseAdapter {

    protected Context context;
    protected List<T> list;

    public AppHolderAdapter(Context context) {
        this(context, new ArrayList<T>());
    }

    public AppHolderAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Keeps the given reference without copying it, so later edits to that list show only after
     * the next notifyDataSetChanged.
     */
    public void setList(List<T> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list reads as zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        H holder;
        // A recycled row is reused only when its tag is a holder, which every row made below
        // carries.
        if (convertView != null && convertView.getTag() instanceof ViewHolder) {
            holder = (H) convertView.getTag();
        } else {
            try {
                // H is resolved from the concrete subclass's type arguments. It must declare a
                // constructor taking exactly an AppHolderAdapter, and any reflection failure is
                // rethrown as IllegalStateException.
                Constructor<?> constructor = AppRecyclerAdapter.typeArgument(getClass(), AppHolderAdapter.class, 1).getDeclaredConstructor(AppHolderAdapter.class);
                constructor.setAccessible(true);
                holder = (H) constructor.newInstance(this);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            // The parent supplies only the layout params. attachToRoot is false because the
            // ListView adds the row itself.
            convertView = LayoutInflater.from(context).inflate(holder.resourceId(), parent, false);
            if (convertView instanceof ViewGroup) {
                ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) convertView);
            }
            BoundViewHelper.boundView(holder, convertView);
            convertView.setTag(holder);
            // Runs once per new row, after binding and before its first load.
            holder.onCreated(context, convertView);
        }
        holder.load(context, position, convertView, list.get(position));
        return convertView;
    }

    public abstract static class ViewHolder<T> {

        protected AppHolderAdapter appHolderAdapter;
        protected Object object;

        protected ViewHolder(AppHolderAdapter appHolderAdapter) {
            this.appHolderAdapter = appHolderAdapter;
            // For these holders, object is the adapter's context.
            this.object = appHolderAdapter.context;
        }

        protected abstract int resourceId();

        protected abstract void load(Context context, int position, View itemView, T item);

        /** Called once per new holder, after its fields are bound. */
        protected void onCreated(Context context, View view) {
        }
    }
}
