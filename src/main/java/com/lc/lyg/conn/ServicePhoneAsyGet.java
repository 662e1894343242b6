/*
 * Requests the customer-service phone number and returns the reply code with the data field as a
 * string, placing the message in TOAST.
 */
package com.lc.lyg.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpFinish;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 获取客服电话接口
 */
@HttpFinish(true)

@HttpInlet("config/service_phone")
public class ServicePhoneAsyGet extends BaseAsyPost<ServicePhoneAsyGet.Info> {

    public ServicePhoneAsyGet(AsyCallBack<Info> back) {

        super(back);
    }

    @Override
    protected Info parser(JSONObject data) throws Exception {

        Info item = new Info();

        item.code = data.optInt("code");
        TOAST = data.optString("message");
        // The number arrives in data; a missing field gives an empty string.
        item.data = data.optString("data");

        return item;
    }


    public static class Info{

        public int code;
        /**
         * Left unset; the message text goes to TOAST instead.
         */
        public String message;
        public String data;
    }
}
