/*
 * Fetches one page of the user's collections and builds list items whose kind depends on type_id.
 * For "1" each entry becomes a CollectGoodAdapter.CollectGoodItem; for any other value each
 * becomes a CollectShopAdapter.CollectShopItem. The paging counts are copied into Info alongside
 * the list. type_id is set in the constructor and read again during parsing, so it decides the
 * item type for the whole page.
 */
package com.lc.lyg.conn;

import com.lc.lyg.BaseApplication;
import com.lc.lyg.adapter.CollectGoodAdapter;
import com.lc.lyg.adapter.CollectShopAdapter;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("member_collect/collect_list")
public class MemberCollectCollectListGet extends BaseAsyGet<MemberCollectCollectListGet.Info> {
    //    {'total':5,'per_page':10,'current_page':1,'last_page':1,'prev_page_url':null,'next_page_url':null,'from':1,'to':2,
//            'data':[{'id':6,'member_id':1,'type_id':0,'list_id':1,'title':'商品1','thumb_img':'images/2.jpg','collect_id':1}]
//            }
//    user_id	int	是	用户id
//    type_id	int	是	收藏类型 1代表商品 其他代表店铺
//    page	int	是	页码
//    total	int	是	总页数
//    per_page	int	是	每页的数量
//    current_page	int	是	当前所在页码
//    data	Array	是	返回数据
//    data.id	int	是	收藏id
//    data.member_id	String	是	用户id
//    data.type_id	int	是	收藏类型
//    data.list_id	int	是	收藏的店铺或商品id
//    data.title	String	是	收藏的店铺或商品标题
//    data.thumb_img	String	是	收藏的店铺或商品头像
//    data.collect_id	int	是	收藏id

    public String user_id = BaseApplication.BasePreferences.readUid();
    /**
     * Must be non-null by parse time, because parserData calls type_id.equals. "1" selects goods;
     * any other value selects shops.
     */
    public String type_id;
    /**
     * Page number, starting at 1.
     */
    public int page = 1;

    public MemberCollectCollectListGet(String type_id, AsyCallBack<Info> back) {
        super(back);
        this.type_id = type_id;
    }

    @Override
    protected Info parserData(JSONObject t) {
        Info info = new Info();
        info.total = t.optInt("total");
        info.per_page = t.optInt("per_page");
        info.current_page = t.optInt("current_page");

        JSONArray array = t.optJSONArray("data");
        // An absent or empty data array leaves the list empty, but the paging counts above are
        // still filled in.
        if (array != null && array.length() > 0) {
            if (type_id.equals("1")) {
                // 类型为商品
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    CollectGoodAdapter.CollectGoodItem item = new CollectGoodAdapter.CollectGoodItem(null);
                    // Image paths come back relative and get the fixed shop host prefix. An absent
                    // thumb_img still yields the bare prefix, not an empty string.
                    item.thumb_img = "http://shop.example/" + object.optString("thumb_img");
                    item.collect_id = object.optString("collect_id");
                    item.member_id = object.optString("member_id");
                    item.type_id = object.optString("type_id");
                    item.list_id = object.optString("list_id");
                    item.id = object.optString("id");
                    item.sale_number = object.optString("sale_number");
                    item.title = object.optString("title");
                    // Read as a double with default 0, so a missing or non-numeric price becomes
                    // 0.0f; "100.00" becomes 100.0f.
                    item.price = (float) object.optDouble("price", 0);
                    item.rebate_percentage = object.optString("rebate_percentage");
                    info.list.add(item);

                }
            } else {
                // 类型为商店
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    CollectShopAdapter.CollectShopItem item = new CollectShopAdapter.CollectShopItem(null);
                    // Shop entries take their image from logo instead of thumb_img, prefixed the
                    // same way.
                    item.logo = "http://shop.example/" + object.optString("logo");
                    item.collect_id = object.optString("collect_id");
                    item.type = object.optString("type");
                    item.member_id = object.optString("member_id");
                    item.type_id = object.optString("type_id");
                    item.list_id = object.optString("list_id");
                    item.id = object.optString("id");
                    // Shop items carry collect_number and type in place of the goods fields
                    // sale_number, price and rebate_percentage.
                    item.collect_number = object.optString("collect_number");
                    item.title = object.optString("title");
                    info.list.add(item);
                }
            }
        }
        return info;
    }

    public class Info {
        public int total;
        public int per_page;
        public int current_page;
        /**
         * Holds either goods items or shop items for one page, never a mix, since the branch is
         * chosen once per response.
         */
        public List<AppRecyclerAdapter.Item> list = new ArrayList<>();
    }
}
