/*
 * Shows hot search keywords, one TextView row per String, each trimmed for display.
 */
package com.lc.lyg.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lc.lyg.R;
import com.fenrilio.helper.adapter.AppHolderAdapter;
import com.fenrilio.helper.bound.BoundView;

public class SearchHotAdapter extends AppHolderAdapter<String, SearchHotAdapter.ViewHolder> {

    public SearchHotAdapter(Context context) {
        super(context);
    }

    public static class ViewHolder extends AppHolderAdapter.ViewHolder<String> {

        @BoundView(R.id.search_hot_name)
        private TextView name;

        protected ViewHolder(AppHolderAdapter appHolderAdapter) {
            super(appHolderAdapter);
        }

        @Override
        protected int resourceId() {
            return R.layout.item_search_hot;
        }

        @Override
        protected void load(Context context, int position, View itemView, String keyword) {
            // Trimming changes only the display: "  shoes " shows as "shoes" while the list entry
            // keeps its spaces. Entries must not be null, because trim() is called on each one.
            name.setText(keyword.trim());
        }
    }
}
