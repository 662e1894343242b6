/*
 * Shows three guide pages. When the user pages past the end, it records that the guide has been
 * seen, opens NavigationActivity through startVerifyActivity, and finishes, so Back does not
 * return to the guide.
 */
package com.lc.lyg.activity;

import android.os.Bundle;

import com.lc.lyg.BaseApplication;
import com.lc.lyg.R;
import com.lc.lyg.view.GuideView;
import com.fenrilio.helper.pager.Guide;

public class GuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_guide);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {

        GuideView guideView = (GuideView) findViewById(R.id.guide_guide_view);
        guideView.addLayoutId(R.layout.item_guide_one, R.layout.item_guide_two, R.layout.item_guide_three);
        guideView.setOnEndListener(new Guide.OnEndListener() {
            @Override
            public void onEnd() {
                BaseApplication.BasePreferences.saveIsGuide(true);
                startVerifyActivity(NavigationActivity.class);
                finish();
            }
        });
    }
}
