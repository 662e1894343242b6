/*
 * Lists city areas from AreaCityListGet.Info entries, one text row per entry. AppHolderAdapter
 * receives the list in the constructor and creates a ViewHolder for each row, which inflates
 * item_city_list and fills its single label with the entry's area_name. No click handling is set
 * here.
 */
package com.lc.lyg.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lc.lyg.R;
import com.lc.lyg.conn.AreaCityListGet;
import com.fenrilio.helper.adapter.AppHolderAdapter;
import com.fenrilio.helper.bound.BoundView;

import java.util.List;

public class CityListAdapter extends AppHolderAdapter<AreaCityListGet.Info, CityListAdapter.ViewHolder> {

    public CityListAdapter(Context context, List<AreaCityListGet.Info> list) {
        super(context, list);
    }


    public static class ViewHolder extends AppHolderAdapter.ViewHolder<AreaCityListGet.Info> {
        @BoundView(R.id.item_city_list_name)
        private TextView name;

        protected ViewHolder(AppHolderAdapter appHolderAdapter) {
            super(appHolderAdapter);
        }

        @Override
        protected int resourceId() {
            return R.layout.item_city_list;
        }

        @Override
        protected void load(Context context, int i, View view, AreaCityListGet.Info info) {
            name.setText(info.area_name);
        }
    }

}
