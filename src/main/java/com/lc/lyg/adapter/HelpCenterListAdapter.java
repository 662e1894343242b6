package com.lc.lyg.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lc.lyg.R;
import com.lc.lyg.activity.HelpCenterWebActivity;
import com.lc.lyg.conn.Conn;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;

/**
 * Help article titles; a tap opens the article page for its id.
 */
public class HelpCenterListAdapter extends AppRecyclerAdapter {

    public HelpCenterListAdapter(Context context) {
        super(context);
        addItemHolder(HelperCenterItem.class, HelperCenterView.class);
    }

    public static class HelperCenterItem extends Item {
        public String title, id;
    }

    public static class HelperCenterView extends ViewHolder<HelperCenterItem> {

        @BoundView(R.id.help_center_title)
        private TextView title;

        public HelperCenterView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public int resourceId() {
            return R.layout.item_help_center;
        }

        @Override
        public void load(int position, final HelperCenterItem item) {
            title.setText(item.title);
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, HelpCenterWebActivity.class)
                            .putExtra("url", Conn.INLET_HELPCENTER_WEB + "?id=" + item.id)
                            .putExtra("title", item.title));
                }
            });
        }
    }
}
