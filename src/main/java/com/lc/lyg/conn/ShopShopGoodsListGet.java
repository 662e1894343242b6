/*
 * Builds the rows of a shop's category menu from an array of categories. The list always starts
 * with a fixed all-categories title. A category without children becomes a top-level title. A
 * category with children becomes a second-level title, then rows of at most two children, then a
 * division row.
 */
package com.lc.lyg.conn;

import com.lc.lyg.adapter.ShopClassilyAdapter;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet(value = "shop/shop_goods_list")
public class ShopShopGoodsListGet extends BaseAsyGet<List<AppRecyclerAdapter.Item>> {

    public String user_id = "";

    public ShopShopGoodsListGet(AsyCallBack<List<AppRecyclerAdapter.Item>> back) {
        super(back);
    }

    @Override
    protected List<AppRecyclerAdapter.Item> parserData(JSONArray array) {
        List<AppRecyclerAdapter.Item> list = new ArrayList<>();
        // This fixed title with an empty id is always the first entry, even when array is null.
        ShopClassilyAdapter.TitleOneItem all = new ShopClassilyAdapter.TitleOneItem();
        all.title = "全部分类";
        all.id = "";
        list.add(all);
        if (array != null) {
            JSONObject object;
            for (int i = 0; i < array.length(); i++) {
                object = array.optJSONObject(i);
                JSONArray classify = object.optJSONArray("classify");
                // Whether a category has children decides its layout: children give a second-level
                // title plus child rows, and no children give a plain top-level title.
                if (classify != null && classify.length() > 0) {
                    ShopClassilyAdapter.TitleTwoItem titleTwoItem = new ShopClassilyAdapter.TitleTwoItem();
                    titleTwoItem.id = object.optString("id");
                    titleTwoItem.parenTid = object.optString("parenTid");
                    titleTwoItem.title = object.optString("title");

                    list.add(titleTwoItem);

                    // Children are grouped into rows of two
                    ShopClassilyAdapter.ChildsItem childsItem = new ShopClassilyAdapter.ChildsItem();
                    for (int j = 0; j < classify.length(); j++) {
                        JSONObject childObject = classify.optJSONObject(j);
                        ShopClassilyAdapter.ChildsItem.Child child = new ShopClassilyAdapter.ChildsItem.Child();

                        // Each child keeps a reference to the title item of its parent group.
                        child.titleTwoItem = titleTwoItem;
                        child.id = childObject.optString("id");
                        child.parenTid = childObject.optString("parenTid");
                        child.title = childObject.optString("title");
                        // A full row is added to the list only when the next child arrives, and
                        // that child starts a new row. Five children give the rows [1,2], [3,4]
                        // and [5].
                        if (childsItem.list.size() == 2) {
                            list.add(childsItem);
                            childsItem = new ShopClassilyAdapter.ChildsItem();
                            childsItem.list.add(child);
                        } else {
                            childsItem.list.add(child);
                        }
                        // The last child flushes the current row, whether it holds one or two
                        // children, and closes the group with a division row.
                        if (j == classify.length() - 1) {
                            list.add(childsItem);
                            list.add(new ShopClassilyAdapter.DivisionItem());
                        }
                    }
                } else {
                    ShopClassilyAdapter.TitleOneItem titleOneItem = new ShopClassilyAdapter.TitleOneItem();
                    titleOneItem.id = object.optString("id");
                    titleOneItem.parenTid = object.optString("parenTid");
                    titleOneItem.title = object.optString("title");
                    list.add(titleOneItem);
                }
            }
        }
        return list;
    }
}
