/*
 * Five-icon rating row built on AppStart that answers false to isClick and uses the evaluate_start
 * icons; the base class reads these hooks and sizes each icon through getView.
 */
package com.lc.lyg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.lc.lyg.R;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.view.AppStart;

public class EvaluateStartView extends AppStart {
    public EvaluateStartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean isClick() {
        return false;
    }

    @Override
    protected int max() {
        return 5;
    }

    @Override
    protected int selectYes() {
        return R.mipmap.evaluate_start_on;
    }

    @Override
    protected int selectNo() {
        return R.mipmap.evaluate_start_off;
    }

    @Override
    protected View getView(View view) {
        // Icons are 25 wide by 28 high in design units, converted through the scale helper. Plain
        // ViewGroup.LayoutParams carries no margins, so no spacing is set here.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ScaleScreenHelperFactory.getInstance().getWidthHeight(25), ScaleScreenHelperFactory.getInstance().getWidthHeight(28));
        view.setLayoutParams(layoutParams);
        return view;
    }
}
