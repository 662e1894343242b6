/*
 * Recycler entry describing a shop together with a list of HomeFindShopBean records; is_treasure
 * defaults to "1" unless it is overwritten.
 */
package com.lc.lyg.recycler.item;

import com.fenrilio.helper.adapter.AppRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FindShopNewItem extends AppRecyclerAdapter.Item {
    public String type;
    public String member_id;
    public String logo;
    public String title;
    public String description;
    public String is_treasure = "1";
    public List<HomeFindShopBean> list = new ArrayList<>();

    /**
     * Per-image record that holds its own id and its member_id.
     */
    public static class HomeFindShopBean {
        public String member_id;
        public String thumb_img;
        public String id;

    }

}
