/*
 * GET for member_brokerage/brokerage_index for the stored user that copies income, pending, audit
 * and distribution figures from the "data" object into Info as strings. Only self_general_income
 * is first read as a number: "-3.5" becomes "0", "8" stays "8", and a missing key gives NaN, which
 * is not below zero, so optString returns "".
 */
package com.lc.lyg.conn;

import com.lc.lyg.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpFinish;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("member_brokerage/brokerage_index")
@HttpFinish(true)
public class CommsitionIndexAsyGet extends BaseAsyGet<CommsitionIndexAsyGet.Info> {
    /**
     * Read once when the request object is constructed.
     */
    public String user_id = BaseApplication.BasePreferences.readUid();

    public CommsitionIndexAsyGet(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parserData(JSONObject object) {
        Info info = new Info();
        info.general_income = object.optString("general_income");
        info.to_yield = object.optString("to_yield");
        info.to_audit = object.optString("to_audit");
        info.actual_amount = object.optString("actual_amount");
        info.distribution = object.optString("distribution");
        info.distribution_order = object.optString("distribution_order");
        info.pay_pass = object.optString("pay_pass");
        info.distribution_general_income = object.optString("distribution_general_income");
        info.distribution_to_yield = object.optString("distribution_to_yield");
        info.self_distribution_order = object.optString("self_distribution_order");
        // negative amounts are shown as zero
        info.self_general_income = object.optDouble("self_general_income") < 0 ? "0" : object.optString("self_general_income");
        info.self_to_yield = object.optString("self_to_yield");
        return info;
    }

    /**
     * Not static, so each Info holds a reference to the CommsitionIndexAsyGet that created it.
     */
    public class Info {
        public String general_income;
        public String to_yield;
        public String to_audit;
        public String actual_amount;
        public String distribution;
        public String distribution_order;
        public String pay_pass;
        public String distribution_general_income;
        public String distribution_to_yield;
        public String self_distribution_order;
        public String self_general_income;
        public String self_to_yield;
    }
}
