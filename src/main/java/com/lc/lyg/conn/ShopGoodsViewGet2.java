/*
 * Loads the detail page of one product and turns it into display rows. The first page builds the
 * header rows (pictures, title and price, an optional review, shop and combo rows, then an info
 * tab) plus the attribute groups. Every page also adds that page's goods to a growing list. All
 * results go into one Info object owned by this request, which is cleared only when page is 1.
 * Code other than 200 yields null.
 */
package com.lc.lyg.conn;

import com.lc.lyg.BaseApplication;
import com.lc.lyg.adapter.GoodDetailsAdapter;
import com.lc.lyg.adapter.GoodDetailsComboAdapter;
import com.lc.lyg.entity.GoodAttributeEntity;
import com.lc.lyg.recycler.item.GoodItem;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpFinish;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet(value = "shop_goods/view")
@HttpFinish(value = true)
public class ShopGoodsViewGet2 extends BaseAsyGet<ShopGoodsViewGet.Info> {

    public String id;
    /**
     * Owned by this request object and returned on every successful parse. The caller gets the
     * same instance each time, not a new one per page.
     */
    private ShopGoodsViewGet.Info info =new ShopGoodsViewGet.Info();
    private String price = "";

    /**
     * Read from stored preferences once, when the object is constructed. An existing instance does
     * not pick up a later change of user.
     */
    public String user_id = BaseApplication.BasePreferences.readUid();

    public void setPrice(String price) {
        this.price = price;
    }

    public String act = "limited";

    /**
     * Decides what parser rebuilds: 1 resets the header rows, goods and attributes, and any other
     * value only appends the new page of goods.
     */
    public int page = 1;

    public ShopGoodsViewGet2(AsyCallBack back) {
        super(back);
    }

    @Override
    protected ShopGoodsViewGet.Info parser(JSONObject object) {
        ShopGoodsViewGet.Info info = null;
        // Any other code returns null and leaves the cached info untouched.
        if (object.optInt("code") == 200) {
            // The same Info instance is reused across pages so goods accumulate
            info = this.info;
            JSONObject data = object.optJSONObject("data");
            info.collection_status = data.optString("collection_status");
            // newGoods holds only the current page's items, so it is emptied on every call,
            // whether page is 1 or not.
            info.newGoods.clear();
            // Everything in this block is rebuilt only on the first page. Later pages keep the
            // header rows and attributes from page 1.
            if (page == 1) {
                info.list.clear();
                info.goods.clear();
                info.attrs.clear();

                JSONArray picArr = data.optJSONArray("picArr");
                GoodDetailsAdapter.AdvertItem advertItem = new GoodDetailsAdapter.AdvertItem();
                // Each relative picture path is prefixed with the fixed host string. With no
                // pictures the advert row is still added, with an empty list.
                if (picArr != null && picArr.length() > 0) {
                    for (int i = 0; i < picArr.length(); i++) {
                        advertItem.list.add("http://shop.example/" + picArr.optString(i));
                    }
                }
                info.list.add(advertItem);

                GoodDetailsAdapter.TimeTitleItem titleItem = new GoodDetailsAdapter.TimeTitleItem();
                titleItem.id = data.optString("id");
                // shop may be absent, so its type falls back to an empty string instead of
                // throwing.
                titleItem.type = data.optJSONObject("shop") != null ? data.optJSONObject("shop").optString("type") : "";
                titleItem.title = data.optString("title");
                titleItem.is_treasure = data.optString("is_treasure");
                titleItem.s_price = data.optString("price");
                // If the limited array or its first element is missing, the first lookup throws
                // and the whole block is skipped. None of the four values is assigned on this
                // call.
                try {
                    info.current_time = object.optJSONArray("limited").optJSONObject(0).optLong("current_time");
                    info.end_time = object.optJSONArray("limited").optJSONObject(0).optLong("end_time");
                    titleItem.price = object.optJSONArray("limited").optJSONObject(0).optString("price");
                    titleItem.robbed = object.optJSONArray("limited").optJSONObject(0).optString("purchase_number");
                } catch (Exception e) {

                }
                titleItem.member_id = data.optString("member_id");
                titleItem.sale_number = data.optString("sale_number");
                titleItem.rebate_percentage = data.optString("rebate_percentage");
                titleItem.limited_time = data.optString("limited_time");
                titleItem.freight = data.optString("freight");
                info.list.add(titleItem);

                // The review row appears only when the response carries an evaluate_info object.
                // Its evaluate value is read from data, not from evaluate_info.
                JSONObject evaluate_info = data.optJSONObject("evaluate_info");
                if (evaluate_info != null) {
                    GoodDetailsAdapter.EvaluateItem evaluateItem = new GoodDetailsAdapter.EvaluateItem();
                    evaluateItem.member_id = evaluate_info.optString("member_id");
                    evaluateItem.content = evaluate_info.optString("content");
                    evaluateItem.attr = evaluate_info.optString("attr");
                    evaluateItem.grade = evaluate_info.optInt("grade");
                    evaluateItem.nickname = evaluate_info.optString("nickname");
                    evaluateItem.status = evaluate_info.optString("status");
                    evaluateItem.create_time = evaluate_info.optString("create_time");
                    evaluateItem.id = evaluate_info.optString("id");
                    evaluateItem.avatar = "http://shop.example/" + evaluate_info.optString("avatar");
                    evaluateItem.evaluate = data.optString("evaluate");
                    info.list.add(evaluateItem);
                }

                JSONObject shop = data.optJSONObject("shop");

                if (shop != null) {
                    GoodDetailsAdapter.ShopItem shopItem = new GoodDetailsAdapter.ShopItem();
                    shopItem.logo = "http://shop.example/" + shop.optString("logo");
                    // The shop title is also written onto titleItem after it was added to the list above. The
                    // list holds that same object, so the title row still shows it.
                    shopItem.title = titleItem.shop_title = shop.optString("title");
                    shopItem.description = shop.optString("description");
                    shopItem.phone = shop.optString("phone");
                    info.list.add(shopItem);
                }
                JSONArray combo = data.optJSONArray("combo");
                if (combo != null && combo.length() > 0) {
                    GoodDetailsAdapter.ComboItem comboItem = new GoodDetailsAdapter.ComboItem();
                    comboItem.combo_id = data.optString("combo_id");
                    JSONObject o;
                    for (int i = 0; i < combo.length(); i++) {
                        o = combo.optJSONObject(i);
                        // Separator rows go between combo goods, never before the first: three
                        // goods give good, add, good, add, good.
                        if (i > 0) {
                            comboItem.list.add(new GoodDetailsComboAdapter.AddItem());
                        }
                        GoodDetailsComboAdapter.ComboGoodItem comboGoodItem = new GoodDetailsComboAdapter.ComboGoodItem();
                        comboGoodItem.id = o.optString("id");
                        comboGoodItem.title = o.optString("title");
                        comboGoodItem.thumb_img = "http://shop.example/" + o.optString("thumb_img");
                        comboGoodItem.price = o.optString("price");
                        comboItem.list.add(comboGoodItem);
                    }
                    info.list.add(comboItem);
                }
                // The info tab row is always the last header row, after whichever optional rows
                // were added.
                info.list.add(new GoodDetailsAdapter.InfoTabItem());

                // Attributes go to attrs, not list. Each group keeps its title and one Attribute
                // per string in its list, and a group with no list is still added, empty.
                JSONArray goods_attr = data.optJSONArray("goods_attr");
                if (goods_attr != null && goods_attr.length() > 0) {
                    JSONObject o;
                    for (int i = 0; i < goods_attr.length(); i++) {
                        o = goods_attr.optJSONObject(i);
                        GoodAttributeEntity goodAttributeEntity = new GoodAttributeEntity();
                        goodAttributeEntity.title = o.optString("title");
                        JSONArray list = o.optJSONArray("list");
                        if (list != null && list.length() > 0) {
                            for (int j = 0; j < list.length(); j++) {
                                GoodAttributeEntity.Attribute attribute = new GoodAttributeEntity.Attribute();
                                attribute.attribute = list.optString(j);
                                goodAttributeEntity.list.add(attribute);
                            }
                        }
                        info.attrs.add(goodAttributeEntity);
                    }
                }
            }

            // Runs on every page, so the pagination fields always hold the latest response's
            // values.
            JSONObject goods_list = object.optJSONObject("goods_list");
            if (goods_list != null) {
                info.total = goods_list.optInt("total");
                info.per_page = goods_list.optInt("per_page");
                info.current_page = goods_list.optInt("current_page");
                JSONArray array = goods_list.optJSONArray("data");
                if (array != null && array.length() > 0) {
                    JSONObject o;
                    for (int i = 0; i < array.length(); i++) {
                        o = array.optJSONObject(i);
                        GoodItem goodItem = new GoodItem();
                        goodItem.id = o.optString("id");
                        goodItem.title = o.optString("title");
                        goodItem.sale_number = o.optString("sale_number");
                        goodItem.price = o.optString("price");
                        goodItem.thumb_img = "http://shop.example/" + o.optString("picUrl");
                        // true is passed only for the last item of this page.
                        info.newGoods.add(goodItem, i == array.length() - 1);
                    }
                    // Copying after the loop makes goods grow by exactly this page's items. On
                    // page 1 goods was cleared first, so it then holds only page 1.
                    info.goods.addAll(info.newGoods);
                }
            }
        }
        return info;
    }
}
