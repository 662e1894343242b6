/*
 * Fetches a page of wallet detail records. It builds an Info with the paging counts and one
 * MyWalletDetailAdapter.RushItem per record, carrying id, type_id, price, balance and create_time
 * as strings.
 */
package com.lc.lyg.conn;

import com.lc.lyg.BaseApplication;
import com.lc.lyg.adapter.MyWalletDetailAdapter;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的钱包  钱包明细
 */

@HttpInlet("member_withdraw/withdraw_list")
public class MyWalletDetailsGet extends BaseAsyGet<MyWalletDetailsGet.Info> {

    /**
     * Takes a raw AsyCallBack, so the callback's result type is not checked at compile time.
     */
    public MyWalletDetailsGet(AsyCallBack back) {
        super(back);
    }

    /**
     * type and page start null; parserData reads neither.
     */
    public String type;
    public String user_id = BaseApplication.BasePreferences.readUid();
    public String page;


    @Override
    protected Info parserData(JSONObject data) {
        Info item = new Info();
        // Missing paging fields read as 0.
        item.total = data.optInt("total");
        item.per_page  = data.optInt("per_page");
        item.current_page = data.optInt("current_page");

        JSONArray ls = data.optJSONArray("data");
        // Without a data array the list stays empty.
        if (ls != null) {
            for (int x = 0; x < ls.length(); x++) {
                JSONObject js = ls.optJSONObject(x);

                MyWalletDetailAdapter.RushItem brandItem = new MyWalletDetailAdapter.RushItem();
                brandItem.id = js.optString("id");
                brandItem.type_id = js.optString("type_id");
                brandItem.price = js.optString("price");
                brandItem.balance = js.optString("balance");
                brandItem.create_time = js.optString("create_time");

                item.list.add(brandItem);
            }
        }
        return item;
    }

    public static class Info {

        public int total;
        public int per_page;
        public int current_page;
        /**
         * Typed to the adapter's RushItem rather than the generic adapter item used by the other
         * list replies.
         */
        public List<MyWalletDetailAdapter.RushItem> list = new ArrayList<>();
    }

}
