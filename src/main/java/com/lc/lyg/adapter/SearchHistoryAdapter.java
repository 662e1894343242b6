/*
 * Shows past search strings, one TextView row per String, with no trimming or other change. The
 * constructor takes no list; entries are not passed in here.
 */
package com.lc.lyg.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lc.lyg.R;
import com.fenrilio.helper.adapter.AppHolderAdapter;
import com.fenrilio.helper.bound.BoundView;

public class SearchHistoryAdapter extends AppHolderAdapter<String, SearchHistoryAdapter.ViewHolder> {

    public SearchHistoryAdapter(Context context) {
        super(context);
    }

    public static class ViewHolder extends AppHolderAdapter.ViewHolder<String> {

        @BoundView(R.id.search_history_name)
        private TextView name;

        protected ViewHolder(AppHolderAdapter appHolderAdapter) {
            super(appHolderAdapter);
        }

        @Override
        protected int resourceId() {
            return R.layout.item_search_history;
        }

        @Override
        protected void load(Context context, int position, View itemView, String history) {
            // Unlike the hot-search list, the text is not trimmed, so spaces stored in the history
            // show as they are.
            name.setText(history);
        }
    }
}
