/*
 * Per-shop footer of an order, built from the shop entry passed to the superclass. It holds its
 * own coupon and packet records, a message that starts empty, and isPrivilege, which defaults to
 * true.
 */
package com.lc.lyg.recycler.item;

import com.fenrilio.helper.adapter.AppCarAdapter;

import java.io.Serializable;

public class OrderBottomItem extends AppCarAdapter.BottomItem implements Serializable {

    public CouponItem couponItem = new CouponItem();
    public CouponItem packetItem = new CouponItem();
    public boolean isPrivilege = true;
    public String message = "";

    public float freight;
    public OrderBottomItem(AppCarAdapter.ShopItem shopItem) {
        super(shopItem);
    }
}
