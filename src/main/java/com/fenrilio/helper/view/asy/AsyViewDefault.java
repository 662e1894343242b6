package com.fenrilio.helper.view.asy;

import android.content.Context;
import android.util.AttributeSet;

/** Base of the app's XML load-state layouts; they supply the three overlay views. */
public abstract class AsyViewDefault extends AsyViewLayout {

    public AsyViewDefault(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
