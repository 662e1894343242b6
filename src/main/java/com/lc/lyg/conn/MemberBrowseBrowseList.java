/*
 * Fetches the user's browsing history grouped by date and flattens it into one list. Each date
 * becomes a DateItem, followed directly by a GoodItem for each product viewed that day. Each
 * GoodItem is built with a reference to its DateItem.
 */
package com.lc.lyg.conn;

import com.lc.lyg.BaseApplication;
import com.lc.lyg.adapter.BrowsingHistoryAdapter;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpFinish;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpFinish(true)
@HttpInlet("member_browse/browse_list")
public class MemberBrowseBrowseList extends  BaseAsyGet<MemberBrowseBrowseList.Info> {
//    {'code':200,'message':'消息','data':[{'date':'5-19','list':[{'id':1,'member_id':1,'goods_id':1,'price':'100.00',
//            'title':'商品1','thumb_img':'images/11.png','rebate_percentage':20%}]}]}
//    code	int	是	状态
//    message	int	是	消息
//    id	int	是	商品id
//    member_id	int	是	会员id
//    goods_id	int	是	商品id
//    price	int	是	价格
//    title	String	是	商品标题
//    thumb_img	String	是	图片
//    rebate_percentage	String	是	返利

    public String user_id = BaseApplication.BasePreferences.readUid();

    public MemberBrowseBrowseList(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parserData(JSONArray t) {
        // 每个日期项后面跟着该日期的商品项
        Info info = new Info();
        // A null array gives an empty list.
        if (t != null) {
            for (int i = 0; i < t.length(); i++) {
                JSONObject object = t.optJSONObject(i);
                // 日期
                BrowsingHistoryAdapter.DateItem dateItem = new BrowsingHistoryAdapter.DateItem();
                dateItem.date = object.optString("date");
                // The date header goes in before its goods, so list order matches display order:
                // dates 5-19 with two goods and 5-18 with one give DateItem, GoodItem, GoodItem,
                // DateItem, GoodItem.
                info.list.add(dateItem);

                // 商品
                JSONArray array = object.optJSONArray("list");
                // A date without a list array still adds its header, with no goods after it.
                if (array != null) {
                    for (int j = 0; j < array.length(); j ++) {
                        JSONObject goodsObject = array.optJSONObject(j);
                        BrowsingHistoryAdapter.GoodItem item = new BrowsingHistoryAdapter.GoodItem(dateItem);
                        // Image paths come back relative, so the fixed shop host is put in front.
                        // A missing thumb_img still yields the bare prefix.
                        item.thumb_img = "http://shop.example/" + goodsObject.optString("thumb_img");
                        item.rebate_percentage = goodsObject.optString("rebate_percentage");
                        item.title = goodsObject.optString("title");
                        item.price = goodsObject.optString("price");
                        item.goods_id = goodsObject.optString("goods_id");
                        item.member_id = goodsObject.optString("member_id");
                        item.id = goodsObject.optString("id");
                        info.list.add(item);
                    }
                }

            }
        }

        return info;
    }

    public class Info {
        public List<AppRecyclerAdapter.Item> list = new ArrayList<>();
    }
}
