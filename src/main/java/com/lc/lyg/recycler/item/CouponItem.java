/*
 * Coupon data. id and title start as empty strings rather than null, and the two prices are floats
 * that default to zero.
 */
package com.lc.lyg.recycler.item;

import com.fenrilio.helper.adapter.AppRecyclerAdapter;

public class CouponItem extends AppRecyclerAdapter.Item {
    public String id = "";
    public String title = "";
    public String content;
    public String start_time;
    public String end_time;
    public float virtual_price;
    public float actual_price;
    public String receive_status;
    public boolean isShow;
}
