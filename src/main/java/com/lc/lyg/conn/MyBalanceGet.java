/*
 * Requests the member's balance and returns an Info holding the pay_pass and balance fields as
 * strings.
 */
package com.lc.lyg.conn;

import com.lc.lyg.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpFinish;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpFinish(true)

@HttpInlet("member/my_balance")

/**
 * 我的余额接口
 */
public class MyBalanceGet extends BaseAsyGet<MyBalanceGet.Info> {

    public MyBalanceGet(AsyCallBack<MyBalanceGet.Info> back) {

        super(back);
    }

    /**
     * Read from stored preferences at construction.
     */
    public String user_id = BaseApplication.BasePreferences.readUid();

    @Override
    protected Info parserData(JSONObject data) {
        // optString yields an empty string for a missing field, so both values are non-null.
        Info item = new Info();
        item.pay_pass = data.optString("pay_pass");
        item.balance = data.optString("balance");
        return item;
    }

    public static class Info {
        public String pay_pass;/*支付密码*/
        public String balance;/*余额*/
    }
}
