/*
 * Deletes a shop favourite by its id and returns the reply's code and message.
 */
package com.lc.lyg.conn;

import com.lc.lyg.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("shop/collect_del")
public class ShopCollectDelGet extends BaseAsyGet<ShopCollectDelGet.Info> {

    /**
     * Read from stored preferences at construction.
     */
    public String user_id = BaseApplication.BasePreferences.readUid();
    public String id;

    /**
     * id is taken in the constructor, so each instance is bound to one favourite.
     */
    public ShopCollectDelGet(String id, AsyCallBack<ShopCollectDelGet.Info> back) {
        super(back);
        this.id = id;
    }

    @Override
    protected Info parser(JSONObject object) throws Exception {

        Info info = new Info();
        info.code = object.optInt("code");
        // The same message text is stored in both Info.message and TOAST.
        TOAST = info.message = object.optString("message");
        return info;
    }

    public static class Info {
        public int code;
        public String message;
    }
}
