package com.lc.lyg.dialog;

import android.content.Context;
import android.view.View;

import com.lc.lyg.R;

/**
 * Logout confirmation. It leaves dismissing to onTrue and onCancle.
 */
public abstract class ExitDialog extends AffirmDialog {

    public ExitDialog(Context context) {
        super(context, "确定退出登录？");
    }

    @Override
    public void onAffirm() {
        onTrue();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.affirm_cancel) {
            onCancle();
        }
        super.onClick(v);
    }

    protected abstract void onTrue();

    protected abstract void onCancle();
}
