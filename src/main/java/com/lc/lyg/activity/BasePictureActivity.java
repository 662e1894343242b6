/*
 * Base for picture-capable screens: onCreate lets content fit system windows under a translucent
 * status bar, setTitleName writes into the layout's title_name view when one exists, and onBack
 * gives layouts a finish handler to point at.
 */
package com.lc.lyg.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lc.lyg.R;
import com.fenrilio.helper.activity.AppV4PictureActivity;

public abstract class BasePictureActivity extends AppV4PictureActivity {

    // ----------------------------------------------------------------------
    // override
    // ----------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so the window is set up; together with the translucent status
        // flag below, the decor view makes room for the system bars.
        getWindow().getDecorView().setFitsSystemWindows(true);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    // ----------------------------------------------------------------------
    // function
    // ----------------------------------------------------------------------
    public void setTitleName(String name) {
        // The cast or setText throws on layouts without a title_name TextView, and the exception
        // is swallowed, so such screens just show no title.
        try {
            TextView textView = (TextView) findViewById(R.id.title_name);
            textView.setText(name);
        } catch (Exception e) {

        }
    }

    // ----------------------------------------------------------------------
    // xml
    // ----------------------------------------------------------------------
    public void onBack(View view) {
        // Referenced from layout onClick attributes, which need this public method taking a View.
        finish();
    }
}
