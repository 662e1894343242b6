/*
 * Posts a registration with username, password, an invitation code and a verification code, and
 * reads the new account's user_id from the parsed reply.
 */
package com.lc.lyg.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 注册
 */
@HttpInlet("member/register")
public class MemberRegisterPost extends BaseAsyPost<MemberRegisterPost.Info> {

	public String username;
	public String password;
	// 邀请码
	public String referrals_id;
	// 验证码
	public String code;

	public MemberRegisterPost(AsyCallBack<Info> back) {
		super(back);
	}

	public class Info {
		public String user_id;
	}

	@Override
	protected Info parserData(JSONObject root) {
		Info info = new Info();
		// An absent user_id key yields an empty string rather than null.
		info.user_id = root.optString("user_id");
		return info;
	}
}
