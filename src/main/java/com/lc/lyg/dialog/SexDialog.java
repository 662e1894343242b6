package com.lc.lyg.dialog;

import android.content.Context;
import android.widget.TextView;

import com.lc.lyg.R;

/**
 * Gender choice on the HeadDialog layout: the first choice is men ("1"), the second women ("2").
 */
public abstract class SexDialog extends HeadDialog {

    public SexDialog(Context context) {
        super(context);
        ((TextView) findViewById(R.id.head_album)).setText("男");
        ((TextView) findViewById(R.id.head_camera)).setText("女");
    }

    public static String switchSex(String code) {
        return "1".equals(code) ? "男" : "2".equals(code) ? "女" : "保密";
    }

    @Override
    protected void onAlbum() {
        onMen();
    }

    @Override
    protected void onCamera() {
        onWoman();
    }

    protected abstract void onMen();

    protected abstract void onWoman();
}
