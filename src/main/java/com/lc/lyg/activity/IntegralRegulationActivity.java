/*
 * Supplies a fixed title and web page address to the inherited rules screen, RegulationsActivity.
 */
package com.lc.lyg.activity;

public class IntegralRegulationActivity extends RegulationsActivity {
    @Override
    public String getTitleName() {
        return "积分规则";
    }

    @Override
    public String getUrl() {
        return "http://shop.example/index.php/mobile/user_info/integral_rule.html";
    }


}
