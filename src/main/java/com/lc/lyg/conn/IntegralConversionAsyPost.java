/*
 * Holds the recipient and item details for a points exchange in public fields, and reduces the
 * reply to its code and message, with the message also copied to TOAST. Every field except user_id
 * defaults to an empty string. user_id is taken from BaseApplication.BasePreferences.readUid()
 * when the object is created, so an existing instance does not pick up a later uid change.
 */
package com.lc.lyg.conn;

import com.lc.lyg.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("integral_goods/integral_conversion")
public class IntegralConversionAsyPost extends BaseAsyPost<IntegralConversionAsyPost.Info> {

    public String user_id = BaseApplication.BasePreferences.readUid();
    public String name="";
    public String phone="";
    public String area_info="";
    public String address="";
    public String goods_id="";
    public String title="";
    public String number="";
    public String picUrl="";

    public IntegralConversionAsyPost(AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected Info parser(JSONObject data) throws Exception {
        Info info = new Info();
        info.code=data.optInt("code");
        TOAST=info.message=data.optString("message");
        return info;
    }

    public static class Info {
        public int code;
        public String message;
    }
}
