/*
 * Yes/no dialog with a caller-given title; only the affirm button runs the subclass's onAffirm,
 * and every click then dismisses it.
 */
package com.lc.lyg.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lc.lyg.R;

public abstract class AffirmDialog extends BaseDialog implements View.OnClickListener {

    /**
     * The layout is set in the constructor, so the title view exists as soon as the dialog is
     * built, before it is shown.
     */
    public AffirmDialog(Context context, String title) {
        super(context);
        setContentView(R.layout.dialog_affirm);
        ((TextView) findViewById(R.id.affirm_title)).setText(title);

        findViewById(R.id.affirm_affirm).setOnClickListener(this);
        findViewById(R.id.affirm_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.affirm_affirm:
                onAffirm();
                break;
        }
        dismiss();
    }

    public abstract void onAffirm();
}
