/*
 * Fetches the promotions for a goods_id. Each element of the returned array becomes a
 * PromotionDialogItem with a title, an id, and an image URL made from the fixed image-host prefix
 * plus thumb_img.
 */
package com.lc.lyg.conn;

import com.lc.lyg.adapter.PromotionDialogAdapter;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpFinish;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpFinish(true)

@HttpInlet("promotion/pro_goods")
public class PromotionPopwinListGet extends BaseAsyGet<PromotionPopwinListGet.Info>{
    public PromotionPopwinListGet(AsyCallBack<Info> back) {
        super(back);
    }

    /**
     * Not read by the parser.
     */
    public String goods_id;

    @Override
    protected Info parserData(JSONArray data) {
        Info item = new Info();

            for (int i = 0; i <data.length() ; i++) {
                JSONObject one = data.optJSONObject(i);
                PromotionDialogAdapter.PromotionDialogItem summerItem = new PromotionDialogAdapter.PromotionDialogItem();
                summerItem.title = one.optString("title");
                // A missing thumb_img leaves only the bare prefix.
                summerItem.picUrl = "http://img.example/"+one.optString("thumb_img");
                summerItem.id = one.optString("id");
                item.list.add(summerItem);
            }

        return item;
    }

    /**
     * A non-static inner class, created from within parserData.
     */
    public class Info {
        public List<AppRecyclerAdapter.Item> list = new ArrayList<>();
    }
}
