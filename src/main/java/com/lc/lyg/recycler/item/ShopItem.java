/*
 * Serializable shop record with contact details and a list of image records. Image is Serializable
 * too, so the list can be written out along with the shop. BaseArrayList packs these into
 * ShopsItem rows.
 */
package com.lc.lyg.recycler.item;

import com.fenrilio.helper.adapter.AppRecyclerAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShopItem extends AppRecyclerAdapter.Item implements Serializable {
    public String description;
    public String logo;
    public String title;
    public String member_id;
    public String collect_number;
    public String phone;
    public List<Image> list = new ArrayList<>();

    public static class Image implements Serializable {
        public String id;
        public String thumb_img;
    }
}
