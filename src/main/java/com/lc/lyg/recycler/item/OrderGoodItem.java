/*
 * One goods line of an order, linked to its shop entry through the constructor. status defaults to
 * "2", while the other strings start as null. list holds the good's attribute entries, and
 * limited_status and freight are numbers that default to zero.
 */
package com.lc.lyg.recycler.item;

import com.lc.lyg.entity.GoodAttributeEntity;
import com.fenrilio.helper.adapter.AppCarAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderGoodItem extends AppCarAdapter.GoodItem implements Serializable {
    public String id;
    public String title;
    public String thumb_img;
    public String express_number;
    public String express_value;
    public String status = "2";
    public String goods_id;


    public List<GoodAttributeEntity> list = new ArrayList<>();

    public OrderGoodItem(AppCarAdapter.ShopItem shopItem) {
        super(shopItem);
    }

    public String order_thumb_img;
    public String cart_id;
    public String member_id;
    public String is_treasure;
    public String rebate_percentage;

    public String evaluate_status;
    public int limited_status;
    public String attr;
    public float freight;
}
