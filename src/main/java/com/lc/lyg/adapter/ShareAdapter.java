/*
 * List adapter that fills itself from ShareItem.GetList() when it is built and shows each entry as
 * an icon plus a name, using the item_share layout.
 */
package com.lc.lyg.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.lyg.R;
import com.lc.lyg.entity.ShareItem;
import com.fenrilio.helper.adapter.AppHolderAdapter;
import com.fenrilio.helper.bound.BoundView;

public class ShareAdapter extends AppHolderAdapter<ShareItem, ShareAdapter.Hodler> {

    public ShareAdapter(Context context) {
        super(context);
        // The list is set once here, so each new adapter starts with whatever GetList returns at
        // that moment.
        setList(ShareItem.GetList());
    }

    public static class Hodler extends ViewHolder<ShareItem> {

        @BoundView(R.id.share_image)
        private ImageView image;
        @BoundView(R.id.share_name)
        private TextView name;

        protected Hodler(AppHolderAdapter adapter) {
            super(adapter);
        }

        @Override
        protected int resourceId() {
            return R.layout.item_share;
        }

        /**
         * Binds one row: imageId is used as a drawable resource id and name as the label text.
         */
        @Override
        protected void load(Context context, int position, View convertView, ShareItem item) {
            image.setImageResource(item.imageId);
            name.setText(item.name);
        }
    }
}
