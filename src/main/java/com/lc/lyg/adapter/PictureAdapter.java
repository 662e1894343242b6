/*
 * Adapter for an image-picker grid. The constructor registers a button row and a photo row, then
 * adds one ButtonItem, so the list starts with the add button. Tapping the button calls the
 * abstract onPhone, which each subclass supplies. Tapping a photo's delete icon reports that row's
 * position to the static onItemDeleteListener. Callers add PhoneItem rows whose path GlideLoader
 * loads into the thumbnail.
 */
package com.lc.lyg.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.lc.lyg.R;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.glide.GlideLoader;

/**
 * Description :图片选择适配器
 */
public abstract class PictureAdapter extends AppRecyclerAdapter {

    public PictureAdapter(Context context) {
        super(context);

        addItemHolder(ButtonItem.class, ButtonView.class);
        addItemHolder(PhoneItem.class, PhoneView.class);

        // Added in the constructor, so it is in the list before any photo. The positions passed to
        // onItemDelete are places in this same list, which includes this button.
        addItem(new ButtonItem());
    }

    public static class PhoneItem extends AppRecyclerAdapter.Item {

        public String path;
    }

    public static class PhoneView extends AppRecyclerAdapter.ViewHolder<PhoneItem> {

        @BoundView(R.id.evaluate_image)
        private ImageView image;
        @BoundView(R.id.evaluate_delete)
        private ImageView delete;

        public PhoneView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public void load(final int position, PhoneItem item) {
            GlideLoader.getInstance().get(object, item.path, image);
            // position is captured when the row binds. The listener reports the position from this
            // row's most recent load.
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If no listener has been set, a tap on delete does nothing.
                    if (onItemDeleteListener != null)
                        onItemDeleteListener.onItemDelete(position);
                }
            });
        }

        @Override
        public int resourceId() {
            return R.layout.item_evaluate_phone;
        }
    }

    public static class ButtonItem extends AppRecyclerAdapter.Item {

    }

    public static class ButtonView extends AppRecyclerAdapter.ViewHolder<ButtonItem> {

        public ButtonView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public void load(int position, ButtonItem item) {
            // The cast requires the owning adapter to be a PictureAdapter. ButtonView is
            // registered in PictureAdapter's constructor.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((PictureAdapter) adapter).onPhone();
                }
            });
        }

        @Override
        public int resourceId() {
            return R.layout.item_evaluate_phone_button;
        }
    }

    public abstract void onPhone();

    public interface onItemDeleteListener {
        void onItemDelete(int position);
    }

    /**
     * Static, so every PictureAdapter instance shares one listener. Setting it from one screen
     * replaces the listener set by another.
     */
    public static onItemDeleteListener onItemDeleteListener;

    public static void setOnItemDeleteListener(PictureAdapter.onItemDeleteListener onItemDeleteListener) {
        PictureAdapter.onItemDeleteListener = onItemDeleteListener;
    }
}
