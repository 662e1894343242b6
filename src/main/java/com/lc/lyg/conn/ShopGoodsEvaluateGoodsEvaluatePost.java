/*
 * Submits a goods review as a form post, with the text fields and a list of picture files. The
 * class carries a larger write timeout, which suits file uploads. parser reports success as a
 * non-null empty string and failure as null, and the server message is stored in TOAST either way.
 * fieldKey names form entries by their position alone.
 */
package com.lc.lyg.conn;

import com.lc.lyg.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpFinish;
import com.fenrilio.helper.http.note.HttpInlet;
import com.fenrilio.helper.http.note.HttpTimeout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * C端-商家商品评论
 */

@HttpInlet("shop_goods_evaluate/goods_evaluate")
@HttpTimeout(write = 100)
@HttpFinish(true)
public class ShopGoodsEvaluateGoodsEvaluatePost extends BaseAsyPostForm{
    /**
     * The user id is read from stored preferences once, when the request object is created, not
     * when it is sent.
     */
    public String user_id = BaseApplication.BasePreferences.readUid();

    public String goods_id;
    public String shop_id;   //商家ID
    public String order_number;  //交易订单编号
    public String thumb_img;    //晒图
    public String content;  //内容
    public String grade;
    public String attr; //商品属性  传 1000-1,2,3-1,2,3

    public String title;

    /**
     * Picture files are attached in this order; fieldKey below keys each entry by its index.
     */
    public List<File> picArr = new ArrayList<>();

    public ShopGoodsEvaluateGoodsEvaluatePost(AsyCallBack callBack) {
        super(callBack);
    }

    @Override
    protected Object parser(JSONObject t) throws Exception {
        TOAST = t.optString("message");
        if (t.optInt("code") == 200){
            // The empty string only marks success; callers should test for null rather than use
            // the value.
            return "";
        } else {
            return null;
        }
    }

    @Override
    protected String fieldKey(String fieldName, int position) {
        // The field name is dropped, so the entry at position 2 gets the key "2".
        return position + "";
    }


}
