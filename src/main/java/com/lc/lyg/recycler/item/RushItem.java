/*
 * Recycler entry for a timed sale. Prices and descriptive fields are strings, while the time
 * values and number counts are longs that default to zero.
 */
package com.lc.lyg.recycler.item;

import com.fenrilio.helper.adapter.AppRecyclerAdapter;

public class RushItem extends AppRecyclerAdapter.Item {
    public String parenTid;
    public String id;
    public String goods_id;
    public String rebate_percentage;
    public String price;
    public String thumb_img;
    public String title;
    public String describe;
    public String sale_number;
    public String status;
    public String s_price;
    public long number;
    public long current_time;
    public long create_time;
    public long end_time;
    public long purchase_number;
}
