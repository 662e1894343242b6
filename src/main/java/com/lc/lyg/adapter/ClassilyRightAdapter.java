/*
 * Fills the right category pane with three kinds of row: an advert image, a section title and a
 * subcategory tile. Each item class is bound to its view holder in the constructor. The items are
 * plain data holders, and the holders only render them. Tapping a subcategory tile opens the goods
 * list for that tile's id.
 */
package com.lc.lyg.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.lyg.R;
import com.lc.lyg.activity.GoodListActivity;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.glide.GlideLoader;

import java.io.Serializable;

public class ClassilyRightAdapter extends AppRecyclerAdapter {

    public ClassilyRightAdapter(Context context) {
        super(context);

        addItemHolder(AdverItem.class, AdverView.class);
        addItemHolder(TitleItem.class, TitleView.class);
        addItemHolder(ClassilyItem.class, ClassilyView.class);
    }

    /**
     * Advert row data. ad_img is the image URL that AdverView loads into its ImageView.
     */
    public static class AdverItem extends Item {
        public String ad_img;
        public String linkUrl;
        public String skip_type;
    }

    /**
     * TitleItem and ClassilyItem declare the same fields. Because they are separate classes, the
     * adapter draws them with different holders: a bulleted heading or an image tile.
     */
    public static class TitleItem extends Item {
        public String id;
        public String parenTid;
        public String title;
        public String picUrl;
    }

    public static class ClassilyItem extends Item implements Serializable {
        public String id;
        public String parenTid;
        public String title;
        public String picUrl;
    }

    public static class AdverView extends ViewHolder<AdverItem> {
        @BoundView(R.id.item_classily_right_adver)
        private ImageView adver;

        public AdverView(AppRecyclerAdapter appRecyclerAdapter, Context context, View view) {
            super(appRecyclerAdapter, context, view);
        }

        @Override
        public boolean reuse() {
            return false;
        }

        @Override
        public int resourceId() {
            return R.layout.item_classily_right_adver;
        }

        @Override
        public void load(int position, AdverItem adverItem) {
            GlideLoader.getInstance().get(object, adverItem.ad_img, adver);
            adver.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    public static class TitleView extends ViewHolder<TitleItem> {
        @BoundView(R.id.item_classily_right_title)
        private TextView title;

        public TitleView(AppRecyclerAdapter appRecyclerAdapter, Context context, View view) {
            super(appRecyclerAdapter, context, view);
        }

        @Override
        public int resourceId() {
            return R.layout.item_classily_right_title;
        }

        @Override
        public void load(int position, TitleItem titleItem) {
            // Wraps the title in bullet characters, so "Fruit" becomes "• Fruit •".
            title.setText("\u2022 " + titleItem.title + " \u2022");
        }
    }

    public static class ClassilyView extends ViewHolder<ClassilyItem> {
        @BoundView(R.id.item_classily_right_classily_name)
        private TextView name;
        @BoundView(R.id.item_classily_right_classily_image)
        private ImageView image;

        public ClassilyView(AppRecyclerAdapter appRecyclerAdapter, Context context, View view) {
            super(appRecyclerAdapter, context, view);
        }

        @Override
        public int resourceId() {
            return R.layout.item_classily_right_classily;
        }

        @Override
        public void load(int position, final ClassilyItem classilyItem) {
            name.setText(classilyItem.title);
            // The image is loaded from picUrl through the shared GlideLoader, bound to this
            // holder's object.
            GlideLoader.getInstance().get(object, classilyItem.picUrl, image);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the goods list with this subcategory's id and an empty second
                    // argument.
                    GoodListActivity.StartActivity(context, classilyItem.id, "");
                }
            });
        }
    }
}
