/*
 * Shop header of an order, carrying the shop id, the shop's order number and its title.
 */
package com.lc.lyg.recycler.item;

import com.fenrilio.helper.adapter.AppCarAdapter;

import java.io.Serializable;

public class OrderShopItem extends AppCarAdapter.ShopItem implements Serializable {

    public String shop_id;
    public String shop_order_number;
    public String title;

}
