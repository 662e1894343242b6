/*
 * Posts a password reset with username, new password and verification code. Info declares no
 * fields, so parserData reads nothing from the reply and returns an empty object.
 */
package com.lc.lyg.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 重置密码
 */
@HttpInlet("member/retrieve")
public class MemberRetrieveAsyPost extends BaseAsyPost<MemberRetrieveAsyPost.Info> {


	public String username;
	public String password;
	public String code;


	public MemberRetrieveAsyPost(AsyCallBack<Info> back) {
		super(back);
	}

	public class Info{

	}

	@Override
	protected MemberRetrieveAsyPost.Info parserData(JSONObject root) {
		MemberRetrieveAsyPost.Info info = new MemberRetrieveAsyPost.Info();

		return info;
	}

}
