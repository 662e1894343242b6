/*
 * Shows the image list passed in the "images" extra in a GalleryView, opened at the index given by
 * the "position" extra.
 */
package com.lc.lyg.activity;

import android.os.Bundle;

import com.lc.lyg.R;
import com.lc.lyg.view.GalleryView;
import com.fenrilio.helper.bound.BoundView;

import java.util.List;

public class GalleryActivity extends BaseActivity
{
    @BoundView(R.id.gallery_gallery_view)
    private GalleryView galleryView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_gallery);
    }


    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState)
    {
        galleryView.setItemList((List) getIntent().getSerializableExtra("images"));
        // Starts at the first image when the caller sends no "position" extra.
        galleryView.setCurrentItem(getIntent().getIntExtra("position", 0));
    }
}
