/*
 * Fills a list with AreaAreaListGet.Info entries, one item_area_list row per area, through a
 * ViewHolder that shows each entry's area_name.
 */
package com.lc.lyg.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lc.lyg.R;
import com.lc.lyg.conn.AreaAreaListGet;
import com.fenrilio.helper.adapter.AppHolderAdapter;
import com.fenrilio.helper.bound.BoundView;

import java.util.List;

public class AreaListAdapter extends AppHolderAdapter<AreaAreaListGet.Info, AreaListAdapter.ViewHolder> {
    public AreaListAdapter(Context context, List<AreaAreaListGet.Info> list) {
        super(context, list);
    }

    public static class ViewHolder extends AppHolderAdapter.ViewHolder<AreaAreaListGet.Info> {

        @BoundView(R.id.item_area_list_name)
        private TextView name;

        protected ViewHolder(AppHolderAdapter appHolderAdapter) {
            super(appHolderAdapter);
        }

        @Override
        protected int resourceId() {
            return R.layout.item_area_list;
        }

        @Override
        protected void load(Context context, int position, View convertView, AreaAreaListGet.Info info) {
            // Only area_name is shown, and this holder sets no click listener on the row.
            name.setText(info.area_name);
        }
    }
}
