package com.lc.lyg.view;

import android.content.Context;
import android.util.AttributeSet;

import com.fenrilio.helper.view.AppCheck;

/**
 * Check box with the platform's check images.
 */
public class CheckView extends AppCheck {

    public CheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int selectYes() {
        return android.R.drawable.checkbox_on_background;
    }

    @Override
    protected int selectNo() {
        return android.R.drawable.checkbox_off_background;
    }
}
