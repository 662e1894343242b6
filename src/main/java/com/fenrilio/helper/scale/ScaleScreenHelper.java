package com.fenrilio.helper.scale;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrilio.helper.app.AppApplication;

/**
 * Scaled units of a 720-wide design (the scan box is 90 + 540 + 90 wide): one unit is
 * screen width / 720 pixels.
 */
public class ScaleScreenHelper {

    public static final float DESIGN_WIDTH = 720f;

    /** The layouts are written in dp/sp, so the tree is returned as it is. */
    public ViewGroup loadViewGroup(ViewGroup root) {
        return root;
    }

    public int getWidthHeight(int units) {
        Resources resources = AppApplication.INSTANCE != null ? AppApplication.INSTANCE.getResources() : Resources.getSystem();
        return Math.round(units * resources.getDisplayMetrics().widthPixels / DESIGN_WIDTH);
    }

    /** Text size of a TextView; other views are left as they are. */
    public void loadViewSize(View view, int units) {
        if (view instanceof TextView) {
            ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, getWidthHeight(units));
        }
    }

    public void loadViewPadding(View view, int left, int top, int right, int bottom) {
        view.setPadding(getWidthHeight(left), getWidthHeight(top), getWidthHeight(right), getWidthHeight(bottom));
    }

    public void loadViewMargin(View view, int left, int top, int right, int bottom) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        ViewGroup.MarginLayoutParams margin = params instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) params
                : params != null ? new ViewGroup.MarginLayoutParams(params) : new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        margin.setMargins(getWidthHeight(left), getWidthHeight(top), getWidthHeight(right), getWidthHeight(bottom));
        view.setLayoutParams(margin);
    }

    /** A side given as 0 keeps its current size. */
    public void loadViewWidthHeight(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (width != 0) {
            params.width = getWidthHeight(width);
        }
        if (height != 0) {
            params.height = getWidthHeight(height);
        }
        view.setLayoutParams(params);
    }
}
