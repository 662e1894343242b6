/*
 * Shows one image row per BaskItem, loaded through GlideLoader. Tapping a row opens
 * GalleryActivity with a cloned copy of the adapter's whole list and the tapped index, so the
 * gallery can start at that image and page through the rest.
 */
package com.lc.lyg.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.lc.lyg.R;
import com.lc.lyg.activity.GalleryActivity;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.glide.GlideLoader;

import java.util.ArrayList;

public class BaskAdapter extends AppRecyclerAdapter {
    public BaskAdapter(Context context) {
        super(context);
        addItemHolder(BaskItem.class, BaskView.class);
    }

    public static class BaskItem extends Item {
        /**
         * Image source handed to GlideLoader for this row.
         */
        public String image;
    }

    public static class BaskView extends ViewHolder<BaskItem> {

        @BoundView(R.id.bask_image)
        private ImageView image;

        public BaskView(AppRecyclerAdapter adapter, Context context, View root) {
            super(adapter, context, root);
        }

        @Override
        public int resourceId() {
            return R.layout.item_bask;
        }

        @Override
        public void load(final int position, BaskItem item) {
            GlideLoader.getInstance().get(object, item.image, image);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cloning gives the intent its own ArrayList rather than the adapter's live
                    // list. The position is the one captured at bind time, so it indexes that
                    // cloned list.
                    context.startActivity(new Intent(context, GalleryActivity.class)
                            .putExtra("images", (ArrayList<BaskItem>) adapter.getList().clone())
                            .putExtra("position", position));
                }

            });
        }
    }
}
