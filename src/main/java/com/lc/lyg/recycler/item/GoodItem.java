/*
 * Serializable goods record that keeps every field as a string; sale_number and rebate_percentage
 * default to "0". BaseArrayList packs these into GoodsItem rows.
 */
package com.lc.lyg.recycler.item;

import com.fenrilio.helper.adapter.AppRecyclerAdapter;

import java.io.Serializable;

public class GoodItem extends AppRecyclerAdapter.Item implements Serializable {
    public String parenTid;
    public String id;
    public String price;
    public String thumb_img;
    public String title;
    public String sale_number = "0";
    public String recommend;
    public String rebate_percentage = "0";
    public String create_time;

    public String status;
    public String sale_price;
}
