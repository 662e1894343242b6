package com.fenrilio.helper.glide;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/** Loads images with Glide; never throws, an empty url loads nothing. */
public class GlideLoader {

    private static final GlideLoader INSTANCE = new GlideLoader();

    public static GlideLoader getInstance() {
        return INSTANCE;
    }

    /** lifecycle may be a Fragment, an Activity or a Context; anything else uses the view's context. */
    public void get(Object lifecycle, String url, ImageView view) {
        if (view == null || TextUtils.isEmpty(url)) {
            return;
        }
        try {
            with(lifecycle, view).load(url).into(view);
        } catch (Exception e) {
            try {
                Glide.with(view.getContext()).load(url).into(view);
            } catch (Exception ignored) {
            }
        }
    }

    public void get(String url, ImageView view) {
        get(null, url, view);
    }

    private static RequestManager with(Object lifecycle, ImageView view) {
        if (lifecycle instanceof Fragment) {
            return Glide.with((Fragment) lifecycle);
        } else if (lifecycle instanceof Context) {
            return Glide.with((Context) lifecycle);
        }
        return Glide.with(view.getContext());
    }
}
