/*
 * Mixes two tile kinds in one list: image tiles that jump by a type string, and category tiles
 * that open a category screen. Both holders load their picture through GlideLoader in load and
 * attach a click to the whole itemView. A SkipItem carries both its target and how to read it. A
 * HotTypeItem carries the id and title the category screen needs.
 */
package com.lc.lyg.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.lyg.R;
import com.lc.lyg.activity.GoodDetailsActivity;
import com.lc.lyg.activity.HelpCenterWebActivity;
import com.lc.lyg.activity.HotTypeActivity;
import com.lc.lyg.activity.ShopDetailsActivity;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.glide.GlideLoader;

import java.io.Serializable;

public class HotAdapter extends AppRecyclerAdapter {
    public HotAdapter(Context context) {
        super(context);
        addItemHolder(SkipItem.class, SkipView.class);
        addItemHolder(HotTypeItem.class, HotTypeView.class);
    }

    /**
     * skip_type chooses how linkUrl is read: as a shop id, a goods id or a web address.
     */
    public static class SkipItem extends Item {
        public String linkUrl;
        public String picUrl;
        public String skip_type;
    }

    public static class SkipView extends ViewHolder<SkipItem> {
        @BoundView(R.id.hot_skip_image)
        private ImageView image;

        public SkipView(AppRecyclerAdapter adapter, Context context, View parentView) {
            super(adapter, context, parentView);
        }

        @Override
        public int resourceId() {
            return R.layout.item_hot_skip;
        }

        @Override
        public void load(int index, SkipItem item) {
            GlideLoader.getInstance().get(object, item.picUrl, image);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Values other than the three cases make the tap do nothing. Because this is a
                    // switch on a String, a null skip_type throws NullPointerException on tap.
                    switch (item.skip_type){
                        case "shop":
                            ShopDetailsActivity.StartActivity(context,item.linkUrl);
                            break;
                        case "goods":
                            // The goods target is also passed the picture URL, and "1" as the last
                            // argument.
                            GoodDetailsActivity.StartActivity(context,"",item.linkUrl,item.picUrl,"1");
                            break;
                        case "url":
                            // The web page opens in HelpCenterWebActivity with the link under
                            // "url" and a fixed title under "title".
                            context.startActivity(new Intent(context, HelpCenterWebActivity.class).putExtra("url",item.linkUrl).putExtra("title","详情介绍"));
                            break;
                    }
                }
            });
        }
    }

    /**
     * Serializable so it can travel in an Intent extra, although this adapter only reads id,
     * picUrl and title.
     */
    public static class HotTypeItem extends Item implements Serializable {
        public String id;
        public String picUrl;
        public String title;
    }

    public static class HotTypeView extends ViewHolder<HotTypeItem> {
        @BoundView(R.id.hot_hot_type_image)
        private ImageView image;
        @BoundView(R.id.hot_hot_type_name)
        private TextView name;

        public HotTypeView(AppRecyclerAdapter adapter, Context context, View parentView) {
            super(adapter, context, parentView);
        }

        @Override
        public int resourceId() {
            return R.layout.item_hot_hot_type;
        }

        @Override
        public void load(int index, HotTypeItem item) {
            GlideLoader.getInstance().get(object, item.picUrl, image);
            name.setText(item.title);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The category screen gets the title first and the id second.
                    HotTypeActivity.StartActivity(context, item.title, item.id);
                }
            });
        }
    }
}
