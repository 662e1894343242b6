package com.lc.lyg.dialog;

import android.content.Context;
import android.view.View;

import com.lc.lyg.R;

/**
 * Two choices and cancel; any tap closes it.
 */
public abstract class HeadDialog extends BaseDialog implements View.OnClickListener {

    public HeadDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_head);
        findViewById(R.id.head_album).setOnClickListener(this);
        findViewById(R.id.head_camera).setOnClickListener(this);
        findViewById(R.id.head_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_album:
                onAlbum();
                break;
            case R.id.head_camera:
                onCamera();
                break;
        }
        dismiss();
    }

    protected abstract void onAlbum();

    protected abstract void onCamera();
}
