/*
 * Builds one carousel page per adapter item as a PhotoView, loading the page's image through
 * GlideLoader.
 */
package com.lc.lyg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.lc.lyg.adapter.BaskAdapter;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.pager.CarouselChild;
import com.fenrilio.helper.photo.PhotoView;

public class GalleryView extends CarouselChild<AppRecyclerAdapter.Item> {
    public GalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View getView(AppRecyclerAdapter.Item item) {
        PhotoView photoView = new PhotoView(getContext());
        String image = "";
        // Only BaskAdapter.BaskItem has its image field read here; any other item type leaves
        // image as the empty string when it is passed to the loader.
        if (item instanceof BaskAdapter.BaskItem) {
            image = ((BaskAdapter.BaskItem) item).image;
        }
        GlideLoader.getInstance().get(getContext(), image, photoView);
        return photoView;
    }
}
