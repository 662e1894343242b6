/*
 * Single-type recycler adapter that shows each UpdataItem as one row from the item_update layout,
 * writing the item's content into the title view.
 */
package com.lc.lyg.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lc.lyg.R;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;

import java.io.Serializable;

public class UpdateAdapter extends AppRecyclerAdapter {

    public UpdateAdapter(Context context) {
        super(context);
        addItemHolder(UpdataItem.class, UpdataView.class);
    }

    /**
     * Serializable, so these items can be carried through Java serialization; content is the only
     * state and is set once in the constructor.
     */
    public static class UpdataItem extends Item implements Serializable {
        public String content;

        public UpdataItem(String content) {
            this.content = content;
        }
    }

    public static class UpdataView extends ViewHolder<UpdataItem> {

        @BoundView(R.id.updata_title)
        private TextView title;

        public UpdataView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public int resourceId() {
            return R.layout.item_update;
        }

        @Override
        public void load(int position, UpdataItem brandItem) {
            title.setText(brandItem.content);
        }


    }
}
