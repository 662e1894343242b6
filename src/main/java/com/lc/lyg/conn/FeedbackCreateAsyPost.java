/*
 * Holds the feedback fields type, content and contact, and turns the reply into an Info carrying
 * the numeric code. It also copies the reply's message into the inherited TOAST field.
 */
package com.lc.lyg.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("feedback/feedback_create")
public class FeedbackCreateAsyPost extends BaseAsyPost<FeedbackCreateAsyPost.Info> {

    /**
     * These fields start as empty strings rather than null.
     */
    public String type = "";
    public String content = "";
    public String contact = "";

    public FeedbackCreateAsyPost(AsyCallBack<Info> callback) {
        super(callback);
    }

    @Override
    protected Info parser(JSONObject jSON) throws Exception {
        Info info = new Info();
        info.code = jSON.optInt("code");
        TOAST = jSON.optString("message");

        return info;
    }

    public static class Info {
        public int code;
        public String message;
    }
}
