/*
 * Fetches the figures for the member's own page. parserData copies thirteen string fields from the
 * JSON object into Info as they are: none is converted to a number, and a missing key becomes an
 * empty string.
 */
package com.lc.lyg.conn;

import com.lc.lyg.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 我的页面数据
 */
@HttpInlet("member/my_list")
public class MemberMyListAsyGet extends BaseAsyGet<MemberMyListAsyGet.Info> {
    public String user_id = BaseApplication.BasePreferences.readUid();
    public MemberMyListAsyGet(AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected Info parserData(JSONObject data) {
        Info info = new Info();
        info.evaluate  = data.optString("evaluate");
        info.obligation  = data.optString("obligation");
        info.browse_record  = data.optString("browse_record");
        info.collect_goods  = data.optString("collect_goods");
        info.level = data.optString("level");
        info.nickname = data.optString("nickname");
        info.suffer = data.optString("suffer");
        info.collect_shop  = data.optString("collect_shop");
        // The avatar is the only value altered: the fixed host prefix turns its relative path into
        // a full address.
        info.avatar  = "http://shop.example/" + data.optString("avatar");
        info.receiving = data.optString("receiving");
        info.balance  = data.optString("balance");
        info.pay_pass  = data.optString("pay_pass");
        info.exchange = data.optString("exchange");
        return info;
    }

    public class Info {
        /**
         * All fields are declared on this one line. A new field here also needs a matching
         * optString line in parserData, or it stays null.
         */
        public String evaluate, obligation, browse_record, collect_goods, level, nickname, suffer, collect_shop, avatar, receiving, balance, pay_pass,exchange;
    }

}
