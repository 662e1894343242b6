/*
 * Five-icon rating row built on AppStart that answers true to isClick, unlike EvaluateStartView,
 * and uses the evaluate_start_set icons. The base class reads these hooks and passes each icon
 * view through getView for sizing.
 */
package com.lc.lyg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.lc.lyg.R;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.view.AppStart;

public class EvaluateStartSetView extends AppStart {
    public EvaluateStartSetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean isClick() {
        return true;
    }

    @Override
    protected int max() {
        return 5;
    }

    @Override
    protected int selectYes() {
        return R.mipmap.evaluate_start_set_on;
    }

    @Override
    protected int selectNo() {
        return R.mipmap.evaluate_start_set_off;
    }

    @Override
    protected View getView(View view) {
        // LinearLayout.LayoutParams is used because it has a rightMargin field. Each icon is 42 by
        // 42 design units with a 15-unit gap to its right, all converted by the scale helper.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScaleScreenHelperFactory.getInstance().getWidthHeight(42), ScaleScreenHelperFactory.getInstance().getWidthHeight(42));
        layoutParams.rightMargin = ScaleScreenHelperFactory.getInstance().getWidthHeight(15);
        view.setLayoutParams(layoutParams);
        return view;
    }
}
