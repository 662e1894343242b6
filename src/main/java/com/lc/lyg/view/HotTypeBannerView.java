/*
 * Shows hot-category banners as a carousel through the library CarouselChild hooks. Each banner
 * becomes a stretched image loaded from its URL. A centered indicator row uses gray dots for
 * inactive slides and yellow for the active one.
 */
package com.lc.lyg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lc.lyg.R;
import com.lc.lyg.adapter.HotTypeListAdapter;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.pager.CarouselChild;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

public class HotTypeBannerView extends CarouselChild<HotTypeListAdapter.HotBannerItem.Banner> {

    public HotTypeBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean isPlay() {
        return true;
    }

    @Override
    protected View getView(HotTypeListAdapter.HotBannerItem.Banner banner) {
        // A fresh ImageView per banner is filled edge to edge by FIT_XY, ignoring aspect ratio,
        // while GlideLoader fetches banner.picUrl into it.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        GlideLoader.getInstance().get(banner.picUrl, imageView);
        return imageView;
    }

    @Override
    protected View indicatorLayout(LinearLayout indicatorLayout) {
        indicatorLayout.setGravity(Gravity.CENTER);
        // The 15-unit padding, 10-unit dot size and 5-unit side margins are passed through
        // ScaleScreenHelperFactory so they scale with the screen.
        ScaleScreenHelperFactory.getInstance().loadViewPadding(indicatorLayout, 15, 15, 15, 15);
        return indicatorLayout;
    }

    @Override
    protected View indicator(View indicator) {
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(indicator, 10, 10);
        ScaleScreenHelperFactory.getInstance().loadViewMargin(indicator, 5, 0, 5, 0);
        return indicator;
    }

    @Override
    protected int indicatorOff() {
        return R.drawable.shape_gray_circular;
    }

    @Override
    protected int indicatorOn() {
        return R.drawable.shape_yellow_circular;
    }
}
