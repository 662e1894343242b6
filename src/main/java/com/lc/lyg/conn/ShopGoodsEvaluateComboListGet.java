/*
 * Fetches one page of reviews for a goods item and builds the review rows together with the paging
 * counts. For page 1 it also reads the per-grade statistics that the filter tabs show. The caller
 * sets goods_id, grade, img and page before the request. The page field decides whether statistics
 * are parsed, so it has to match the page being requested. Each review becomes an EvaluateItem
 * whose pictures are BaskItems with full image addresses.
 */
package com.lc.lyg.conn;

import com.lc.lyg.adapter.BaskAdapter;
import com.lc.lyg.adapter.EvaluateMoreAdapter;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * C端-商家商品评论列表
 */
@HttpInlet("shop_goods_evaluate/combo_list")
public class ShopGoodsEvaluateComboListGet extends BaseAsyGet<ShopGoodsEvaluateComboListGet.Info>{

    public String goods_id;
    public String grade;    //1：好评  2：中评  3：差评  4：有图  0：全部

    public String img;  //1:有图

    public int page = 1;

    public ShopGoodsEvaluateComboListGet(AsyCallBack<Info> back) {
        super(back);
    }

    /**
     * Builds an Info holding only the three paging numbers from the object it is given and no
     * review rows.
     */
    @Override
    protected Info parserData(JSONObject t) {
        Info info = new Info();
        info.total = t.optInt("total");
        info.per_page = t.optInt("per_page");
        info.current_page = t.optInt("current_page");

        return info;
    }

    @Override
    protected Info parser(JSONObject t) throws Exception {
        // TOAST is taken before the code check, so the server message is kept for failures as well
        // as successes.
        TOAST = t.optString("message");
        if (t.optInt("code") == 200){
            JSONObject temp;
            Info info = new Info();

            // Statistics are parsed only when page is 1, and later pages leave all five counts at
            // 0. On page 1 the statistics object must be present, or temp is null and optInt
            // throws NullPointerException.
            if (page == 1) {
                temp = t.optJSONObject("statistics");
                info.all_count = temp.optInt("all_count");
                info.good_count = temp.optInt("good_count");
                info.centre_count = temp.optInt("centre_count");
                info.bad_count = temp.optInt("bad_count");
                info.img_count = temp.optInt("img_count");
            }
            // Paging values sit inside the data object, and the review records are in the data
            // array nested within it.
            temp = t.optJSONObject("data");
            info.total = temp.optInt("total");
            info.per_page = temp.optInt("per_page");
            info.current_page = temp.optInt("current_page");
            JSONArray data = temp.optJSONArray("data");
            if (data != null){
                for (int i = 0; i < data.length(); i++) {
                    temp = data.optJSONObject(i);
                    EvaluateMoreAdapter.EvaluateItem item = new EvaluateMoreAdapter.EvaluateItem();
                    item.content = temp.optString("content");
                    item.grade = temp.optInt("grade");
                    item.attr = temp.optString("attr");
                    item.status = temp.optString("status");
                    item.create_time = temp.optString("create_time");
                    item.nickname = temp.optString("nickname");
                    // The avatar and each picture path are prefixed with the image host so the
                    // adapters get full addresses.
                    item.avatar = "http://shop.example/" + temp.optString("avatar");

                    //图片 List
                    JSONArray picArr = temp.optJSONArray("picArr");
                    JSONObject temp1;
                    // A review without a picArr array keeps an empty picture list.
                    if (picArr != null){
                        for (int j = 0; j < picArr.length(); j++) {
                            temp1 = picArr.optJSONObject(j);
                            BaskAdapter.BaskItem item1 = new BaskAdapter.BaskItem();
                            item1.image = "http://shop.example/" + temp1.optString("path");
                            item.picArr.add(item1);
                        }
                    }

                    info.list.add(item);
                }
            }
            return info;

        } else {
            return null;
        }
    }

    /**
     * The five counts are only filled when page is 1; total, current_page and per_page come from
     * every page.
     */
    public class Info {

        //page == 1 时才有数据
        public int all_count; //全部
        public int good_count;    //好评
        public int centre_count;  //中评
        public int bad_count; //差评
        public int img_count; //图评

        public int total;
        public int current_page;
        public int per_page;

        public List<AppRecyclerAdapter.Item> list = new ArrayList<>();
    }

}
