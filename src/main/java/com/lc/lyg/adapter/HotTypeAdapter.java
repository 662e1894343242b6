/*
 * Shows category tiles of picture and title, each opening the category screen for its id. The row
 * type is the Type class nested in HomeAdapter.HotTypeItem, so lists built for the home screen can
 * be bound here directly.
 */
package com.lc.lyg.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.lyg.R;
import com.lc.lyg.activity.HotTypeActivity;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.glide.GlideLoader;

public class HotTypeAdapter extends AppRecyclerAdapter {
    public HotTypeAdapter(Context context) {
        super(context);
        addItemHolder(HomeAdapter.HotTypeItem.Type.class, HotView.class);
    }

    public static class HotView extends ViewHolder<HomeAdapter.HotTypeItem.Type> {
        @BoundView(R.id.hot_type_image)
        private ImageView image;
        @BoundView(R.id.hot_type_content)
        private TextView title;

        /**
         * Protected rather than public like the other holders; the adapter's holder registry has
         * to be able to call it.
         */
        protected HotView(AppRecyclerAdapter adapter, Context context, View parentView) {
            super(adapter, context, parentView);
        }

        @Override
        public int resourceId() {
            return R.layout.item_hot_type;
        }

        @Override
        public void load(int index, final HomeAdapter.HotTypeItem.Type type) {
            GlideLoader.getInstance().get(object, type.picUrl, image);
            title.setText(type.title);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the title before the id, the same order as the other category tiles.
                    HotTypeActivity.StartActivity(context,type.title,type.id);
                }
            });
        }
    }
}
