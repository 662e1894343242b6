/*
 * Submits an order as a form POST and returns the new order number. After the base constructor
 * runs, the constructor installs a DESede cipher in CBC mode with PKCS7 padding as SECRET_REQUEST.
 * parser records the message in TOAST and, on code 200, returns order_number from the top level of
 * the response; any other code returns null.
 */
package com.lc.lyg.conn;

import com.lc.lyg.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;
import com.fenrilio.helper.http.note.HttpSecret;
import com.fenrilio.helper.secret.SecretAESDESede;

import org.json.JSONObject;

/**
 * 生成订单
 */
@HttpInlet("member_order/generating_order")
@HttpSecret(all = false)
public class MemberOrderGeneratingOrderPost extends BaseAsyPostForm<String> {
    public String Keys;
    public String user_id = BaseApplication.BasePreferences.readUid();
    public MemberOrderGeneratingOrderPost(AsyCallBack<String> asyCallBack){
        super(asyCallBack);
        SECRET_REQUEST = new SecretAESDESede("YOUR_24_BYTE_DESEDE_KEY_", "YOUR_IV_", "DESede/CBC/PKCS7Padding");
    }


    @Override
    protected String parser(JSONObject object) throws Exception {

        TOAST = object.optString("message");

        return object.optInt("code") == 200 ? object.optString("order_number") : null;
    }
}
