/*
 * Configures the inherited RegulationsActivity screen with the coupon usage rules title and the
 * address of the web page.
 */
package com.lc.lyg.activity;

public class CouponRegulationsActivity extends RegulationsActivity {

    @Override
    public String getTitleName() {
        return "优惠券使用说明";
    }

    @Override
    public String getUrl() {
        return "http://mall.example/index.php/mobile/user_info/coupon_user_rule.html";
    }
}
