package com.lc.lyg.activity;

/**
 * Merchant sign-up page, shown from the "url" and "title" extras.
 */
public class ShopInfoUpDateActivity extends HelpCenterWebActivity {
}
