package com.lc.lyg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * "Show password" box: unlike CheckView it flips itself on tap and notifies the listener.
 */
public class VisibleView extends CheckView {

    public VisibleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setCheck(!isCheck());
            }
        });
    }
}
