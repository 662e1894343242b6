/*
 * Shows the layout for the money-earning screen and sets its title; it loads no data and handles
 * no clicks.
 */
package com.lc.lyg.activity;

import android.os.Bundle;

import com.lc.lyg.R;

/*
*惠赚钱界面
*
* */
public class MakeMoneyActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_make_money);
    }
    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("惠赚钱");

    }




}
