/*
 * Makes the library Guide pager usable from XML layouts without adding behavior.
 */
package com.lc.lyg.view;

import android.content.Context;
import android.util.AttributeSet;

import com.fenrilio.helper.pager.Guide;

public class GuideView extends Guide {
    public GuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
