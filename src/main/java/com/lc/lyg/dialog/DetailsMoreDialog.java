/*
 * Top-anchored menu dialog with two actions that subclasses supply, go home and share. Each action
 * runs before the dialog closes, and a tap on the background area matches no case and only
 * dismisses.
 */
package com.lc.lyg.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.lc.lyg.R;

public abstract class DetailsMoreDialog extends BaseDialog implements View.OnClickListener {

    public DetailsMoreDialog(Context context) {
        super(context, R.style.Transparent_Dialog);
        setContentView(R.layout.dialog_details_more);
        // The background view is wired to this listener only so that a tap on it closes the
        // dialog.
        findViewById(R.id.details_more_background).setOnClickListener(this);
        findViewById(R.id.details_more_go_home).setOnClickListener(this);
        findViewById(R.id.details_more_share).setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pins the transparent-styled window to the top of the screen.
        getWindow().setGravity(Gravity.TOP);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.details_more_go_home:
                goHome();
                break;
            case R.id.details_more_share:
                share();
                break;
        }
        dismiss();
    }

    public abstract void goHome();

    public abstract void share();
}
