/*
 * Fills a list of provinces from the AreaProvinceListGet.Info entries handed to the constructor.
 * Each entry becomes one row, a TextView that shows its area_name. The nested ViewHolder supplies
 * the row layout and binds each entry.
 */
package com.lc.lyg.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lc.lyg.R;
import com.lc.lyg.conn.AreaProvinceListGet;
import com.fenrilio.helper.adapter.AppHolderAdapter;
import com.fenrilio.helper.bound.BoundView;

import java.util.List;

public class ProvineceListAdapter extends AppHolderAdapter<AreaProvinceListGet.Info, ProvineceListAdapter.ViewHolder> {

    public ProvineceListAdapter(Context context, List<AreaProvinceListGet.Info> list) {
        super(context, list);
    }


    public static class ViewHolder extends AppHolderAdapter.ViewHolder<AreaProvinceListGet.Info> {

        @BoundView(R.id.item_provinece_list_name)
        private TextView name;


        protected ViewHolder(AppHolderAdapter appHolderAdapter) {
            super(appHolderAdapter);
        }

        @Override
        protected int resourceId() {
            return R.layout.item_provinece_list;
        }

        @Override
        protected void load(Context context, int position, View itemView, AreaProvinceListGet.Info info) {
            // Shows area_name as it is. TextView.setText treats null as empty text, so an entry
            // without a name shows a blank row.
            name.setText(info.area_name);


        }
    }
}
