package com.lc.lyg.activity;

/**
 * Web page screen for the "url" and "title" extras.
 */
public class HelpCenterWebActivity extends RegulationsActivity {

    @Override
    public String getTitleName() {
        return getIntent().getStringExtra("title");
    }

    @Override
    public String getUrl() {
        return getIntent().getStringExtra("url");
    }
}
