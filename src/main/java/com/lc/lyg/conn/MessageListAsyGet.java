/*
 * Fetches one page of the member's messages. It copies the reply's paging numbers into an Info,
 * and turns each data entry into a MessageListAdapter.MessageBeanItem holding id, title, content
 * and create_time as strings.
 */
package com.lc.lyg.conn;

import com.lc.lyg.BaseApplication;
import com.lc.lyg.adapter.MessageListAdapter;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpFinish;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpFinish(true)

@HttpInlet("member_message/message_list")
public class MessageListAsyGet extends BaseAsyGet<MessageListAsyGet.Info> {

    public MessageListAsyGet(AsyCallBack<MessageListAsyGet.Info> back) {

        super(back);
    }


    /**
     * Taken from stored preferences when the object is built.
     */
    public String user_id = BaseApplication.BasePreferences.readUid();
    /**
     * Starts empty and is not read by the parser.
     */
    public String page = "";

    @Override
    protected Info parserData(JSONObject data) {

        Info item = new Info();

        // optInt gives 0 for a missing or non-numeric field, so an absent paging block reads as
        // total 0, page 0.
        item.total = data.optInt("total");
        item.per_page = data.optInt("per_page");
        item.current_page = data.optInt("current_page");

        JSONArray ls = data.optJSONArray("data");

        // A missing or empty data array yields an Info with an empty list, never null.
        if (null != ls && ls.length() > 0) {

            for (int x = 0; x < ls.length(); x++) {

                JSONObject js = ls.optJSONObject(x);

                MessageListAdapter.MessageBeanItem beanItem = new MessageListAdapter.MessageBeanItem();
                beanItem.id = js.optString("id");
                beanItem.content = js.optString("content");
                beanItem.create_time = js.optString("create_time");
                beanItem.title = js.optString("title");

                item.list.add(beanItem);
            }
        }
        return item;
    }

    public static class Info {
        public int total;
        public int per_page;
        public int current_page;
        public List<AppRecyclerAdapter.Item> list = new ArrayList<>();
    }
}
