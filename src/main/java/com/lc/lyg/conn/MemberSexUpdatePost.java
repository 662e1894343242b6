/*
 * Posts a new sex value for the stored user. The message always goes into TOAST; on code 200 the
 * reply's data field is returned as text, and any other code returns null.
 */
package com.lc.lyg.conn;

import com.lc.lyg.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 修改信息
 */
@HttpInlet("member/sex_update")
public class MemberSexUpdatePost extends BaseAsyPost<String> {
	public String user_id  = BaseApplication.BasePreferences.readUid();
	public String sex;

	public MemberSexUpdatePost(AsyCallBack<String> back) {
		super(back);
	}

	@Override
	protected String parser(JSONObject root) throws Exception {
		TOAST = root.optString("message");
		return root.optInt("code") == 200 ? root.optString("data") : null;
	}
}
