/*
 * Sends the member_sign/create request for the stored user. The response becomes a status string:
 * "200" on success, "400" for any other code, including a missing one.
 */
package com.lc.lyg.conn;

import com.lc.lyg.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(value = "member_sign/create")
public class SignUpGet extends BaseAsyGet {

    /**
     * Read from preferences when the object is built.
     */
    public String user_id = BaseApplication.BasePreferences.readUid();

    public SignUpGet(AsyCallBack back) {
        super(back);
    }

    @Override
    protected String parser(JSONObject object) throws Exception {
        TOAST = object.optString("message");
        String code = "400";
        if (object.optInt("code") == 200) {
            code = "200";
        }
        return code;
    }
}
