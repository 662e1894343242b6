package com.lc.lyg.activity;

/**
 * Message page, shown from the "url" and "title" extras.
 */
public class MessageDetailActivity extends HelpCenterWebActivity {
}
