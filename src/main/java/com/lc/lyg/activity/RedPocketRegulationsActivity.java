/*
 * Supplies the title and rules page address that RegulationsActivity uses to show the red packet
 * rules.
 */
package com.lc.lyg.activity;

public class RedPocketRegulationsActivity extends RegulationsActivity {
    @Override
    public String getTitleName() {
        return "红包规则";
    }

    @Override
    public String getUrl() {
        return "http://app-backend.example/index.php/mobile/user_info/packet_rule.html";
    }
}
