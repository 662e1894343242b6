/*
 * Builds the goods detail screen from one response and keeps a running list of the shop's other
 * goods across pages. On page 1 the shared Info is rebuilt in display order: picture carousel,
 * title and price, latest review, shop card, combo row, info tab, and the attribute groups. Every
 * call, including page 1, parses the top-level goods_list into newGoods and appends it to goods.
 * The same Info instance is returned from every call, so the caller sees one object that
 * accumulates. setPrice must be called before page 1 is parsed if a fixed price should replace the
 * server price.
 */
package com.lc.lyg.conn;

import com.lc.lyg.BaseApplication;
import com.lc.lyg.adapter.GoodDetailsAdapter;
import com.lc.lyg.adapter.GoodDetailsComboAdapter;
import com.lc.lyg.entity.GoodAttributeEntity;
import com.lc.lyg.recycler.BaseArrayList;
import com.lc.lyg.recycler.item.GoodItem;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpFinish;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * C端-商家商品信息
 */
@HttpInlet("shop_goods/view")
@HttpFinish(true)
public class ShopGoodsViewGet extends BaseAsyGet<ShopGoodsViewGet.Info>{

    public String id;
    public String user_id = BaseApplication.BasePreferences.readUid();

    public int page = 1;

    /**
     * Shared across calls so that goods can accumulate over pages; only page 1 clears list, goods
     * and attrs.
     */
    private Info info = new Info();

    /**
     * The empty string means no override, and anything else makes the title row show this price.
     */
    private String price = "";

    public ShopGoodsViewGet(AsyCallBack callBack) {
        super(callBack);
    }

    @Override
    protected Info parser(JSONObject t) {
        // A non-200 code returns null and leaves the shared Info unchanged. A 200 response must
        // contain data, or temp is null on the next line.
        if (t.optInt("code") == 200){
            JSONObject temp;
            JSONArray data;

            temp = t.optJSONObject("data");

            info.collection_status = temp.optString("collection_status");
            // newGoods holds only this call's page, so it is cleared every time, while goods keeps
            // earlier pages.
            info.newGoods.clear();
            if (page == 1){
                info.list.clear();
                info.goods.clear();
                info.attrs.clear();

                //广告 List
                data = temp.optJSONArray("picArr");
                // The carousel row is always added, even with no pictures, so the title row is
                // always at index 1 of list.
                GoodDetailsAdapter.AdvertItem advertItem = new GoodDetailsAdapter.AdvertItem();
                if (data != null && data.length() > 0){
                    for (int i = 0; i < data.length(); i++) {
                        advertItem.list.add("http://shop.example/" + data.optString(i));
                    }
                }
                info.list.add(advertItem);

                //标题、价格
                GoodDetailsAdapter.TitleItem titleItem = new GoodDetailsAdapter.TitleItem();
                // With a fixed price the title row ignores the server price, so a caller-set "99"
                // appears even if data.price is "120".
                titleItem.isFixation = !price.equals("");
                titleItem.id = temp.optString("id");
                // data.shop may be missing, as the shop section below also allows; type is then empty.
                titleItem.type = temp.optJSONObject("shop") != null ? temp.optJSONObject("shop").optString("type") : "";
                titleItem.title = temp.optString("title");
                titleItem.is_treasure = temp.optString("is_treasure");
                titleItem.price = titleItem.isFixation ? price : temp.optString("price");
                titleItem.member_id = temp.optString("member_id");
                titleItem.sale_number = temp.optString("sale_number");
                titleItem.rebate_percentage = temp.optString("rebate_percentage");
                titleItem.freight = temp.optString("freight");
                info.list.add(titleItem);

                //评论
                temp = t.optJSONObject("data");
                temp = temp.optJSONObject("evaluate_info");
                if (temp != null){
                    GoodDetailsAdapter.EvaluateItem evaluateItem = new GoodDetailsAdapter.EvaluateItem();
                    evaluateItem.member_id = temp.optString("member_id");
                    evaluateItem.content = temp.optString("content");
                    evaluateItem.attr = temp.optString("attr");
                    evaluateItem.grade = temp.optInt("grade");
                    evaluateItem.nickname = temp.optString("nickname");
                    evaluateItem.status = temp.optString("status");
                    evaluateItem.create_time = temp.optString("create_time");
                    evaluateItem.id = temp.optString("id");
                    evaluateItem.avatar = "http://shop.example/" + temp.optString("avatar");
                    // The overall review text is read from data itself, not from evaluate_info.
                    evaluateItem.evaluate = t.optJSONObject("data").optString("evaluate");     //总的声明
                    info.list.add(evaluateItem);
                }

                //商家
                temp = t.optJSONObject("data");
                temp = temp.optJSONObject("shop");
                if (temp != null){
                    GoodDetailsAdapter.ShopItem shopItem = new GoodDetailsAdapter.ShopItem();
                    shopItem.logo = "http://shop.example/" + temp.optString("logo");
                    // The shop title is also written into titleItem, which is already in the list,
                    // so the title row gets it too.
                    shopItem.title = titleItem.shop_title = temp.optString("title");
                    shopItem.description = temp.optString("description");
                    shopItem.phone = temp.optString("phone");
                    info.list.add(shopItem);
                }

                //组合商品
                data = t.optJSONObject("data").optJSONArray("combo");
                if (data != null && data.length() > 0) {
                    GoodDetailsAdapter.ComboItem comboItem = new GoodDetailsAdapter.ComboItem();
                    comboItem.combo_id = t.optJSONObject("data").optString("combo_id");
                    for (int i = 0; i < data.length(); i++) {
                        temp = data.optJSONObject(i);
                        // An AddItem separator goes before every combo good except the first, so
                        // three goods give five entries: good, add, good, add, good.
                        if (i > 0) comboItem.list.add(new GoodDetailsComboAdapter.AddItem());
                        GoodDetailsComboAdapter.ComboGoodItem item = new GoodDetailsComboAdapter.ComboGoodItem();
                        item.id = temp.optString("id");
                        item.title = temp.optString("title");
                        item.thumb_img = "http://shop.example/" + temp.optString("thumb_img");
                        item.price = temp.optString("price");
                        comboItem.list.add(item);
                    }
                    info.list.add(comboItem);
                }

                // The info tab row is always added after the optional review, shop and combo rows.
                info.list.add(new GoodDetailsAdapter.InfoTabItem());

                // Attribute groups go into attrs, not the display list, with one Attribute per
                // string in each group's list.
                data = t.optJSONObject("data").optJSONArray("goods_attr");
                if (data != null && data.length() > 0){
                    for (int i = 0; i < data.length(); i++) {
                        temp = data.optJSONObject(i);
                        GoodAttributeEntity entity = new GoodAttributeEntity();
                        entity.title = temp.optString("title");
                        JSONArray array = temp.optJSONArray("list");
                        if (array != null && array.length() > 0){
                            for (int j = 0; j < array.length(); j++) {
                                GoodAttributeEntity.Attribute bean = new GoodAttributeEntity.Attribute();
                                bean.attribute = array.optString(j);
                                entity.list.add(bean);
                            }
                        }

                        info.attrs.add(entity);
                    }
                }
            }

            // goods_list is read from the top level, not from data. When it is absent, the paging
            // counts keep their earlier values because Info is reused.
            temp = t.optJSONObject("goods_list");
            if (temp != null) {
                info.total = temp.optInt("total");
                info.per_page = temp.optInt("per_page");
                info.current_page = temp.optInt("current_page");
                data = temp.optJSONArray("data");
                if (data != null && data.length() > 0) {
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject o = data.optJSONObject(i);
                        GoodItem goodItem = new GoodItem();
                        goodItem.id = o.optString("id");
                        goodItem.title = o.optString("title");
                        goodItem.sale_number = o.optString("sale_number");
                        goodItem.price = o.optString("price");
                        goodItem.thumb_img = "http://shop.example/" + o.optString("picUrl");
                        info.newGoods.add(goodItem, i == data.length() - 1);
                    }
                    // goods grows by each page: 10 items on page 1 and 10 on page 2 leave goods at
                    // 20 and newGoods at 10.
                    info.goods.addAll(info.newGoods);
                }
            }

            return info;

        } else {
            return null;
        }
    }

    /**
     * Only affects parses that run afterwards, and only on page 1, where the title row is built.
     */
    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * The same instance is returned on every successful parse. list and attrs describe the page-1
     * detail view, and goods is the merged goods list across pages.
     */
    public static class Info {
        public String collection_status;    //收藏状态   1：是   2：否

        public BaseArrayList newGoods = new BaseArrayList();    //增量
        public BaseArrayList goods = new BaseArrayList();       //数据结合--分页

        public List<GoodAttributeEntity> attrs = new ArrayList<>();

        public BaseArrayList list = new BaseArrayList();

        public int total;
        public int per_page;
        public int current_page;

        public long end_time;
        public long current_time;
    }

}
