/*
 * Loading overlay that loads the lyg_loading drawable into its image view through Glide each time
 * the dialog starts.
 */
package com.lc.lyg.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lc.lyg.R;
import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

public class LoadingDialog extends Dialog {

    private ImageView imageView;

    public LoadingDialog(Context context) {
        super(context, R.style.Transparent_Dialog);

        // Touches outside the window don't close it; the back key is not blocked here.
        setCanceledOnTouchOutside(false);

        setContentView(R.layout.dialog_loading);

        imageView = (ImageView) findViewById(R.id.loading_iv);

        // The decor view goes through the screen-scale helper, and the result is handed, with this
        // dialog, to BoundViewHelper.
        BoundViewHelper.boundView(this, ScaleScreenHelperFactory.getInstance().loadViewGroup(
                (ViewGroup) getWindow().getDecorView()));
    }

    @Override
    protected void onStart() {
        super.onStart();
        Glide.with(getContext()).load(R.drawable.lyg_loading).into(imageView);
    }

}
