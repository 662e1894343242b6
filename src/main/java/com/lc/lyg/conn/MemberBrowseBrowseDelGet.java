/*
 * Sends a delete request for one browsing-history entry, identified by id, and returns the
 * response code and message.
 */
package com.lc.lyg.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("member_browse/browse_del")
public class MemberBrowseBrowseDelGet extends BaseAsyGet<MemberBrowseBrowseDelGet.Info> {
//    {'code':200,'message':'消息'}
//    code	int	是	状态
//    message	String	是	消息

    public String id;

    public MemberBrowseBrowseDelGet(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject t) throws Exception {
        Info info = new Info();
        info.code = t.optInt("code");
        // The message is kept in both Info and TOAST. Info is returned whatever the code is, so
        // the caller must check code for success.
        info.message =TOAST = t.optString("message");
        return info;
    }

    public static class Info {
        public int code;
        public String message;
    }
}
