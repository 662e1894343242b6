/*
 * Sends the flash-sale request for one good. The reply becomes an Info holding only the numeric
 * code.
 */
package com.lc.lyg.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(value = "shop_goods/flash_sale")
public class TimeRushGet extends BaseAsyGet<TimeRushGet.Info> {

    public String goods_id;

    public TimeRushGet(String goods_id,AsyCallBack<Info> back) {
        super(back);
        // goods_id comes in through the constructor rather than being set afterwards.
        this.goods_id=goods_id;
    }

    @Override
    protected Info parser(JSONObject object) throws Exception {
        Info info = new Info();
        TOAST = object.optString("message");
        // The server message is stored in TOAST. Only the code is copied into Info.
        info.code = object.optInt("code");
        return info;
    }

    public class Info {
        public String message;
        public int code;
    }
}
