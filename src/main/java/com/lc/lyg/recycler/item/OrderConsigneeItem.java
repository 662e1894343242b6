/*
 * Recipient details for an order: id, name, phone and address parts, all kept as strings.
 */
package com.lc.lyg.recycler.item;

import com.fenrilio.helper.adapter.AppRecyclerAdapter;

public class OrderConsigneeItem extends AppRecyclerAdapter.Item {
    public String id;
    public String area_info;
    public String address;
    public String name;
    public String phone;
}
