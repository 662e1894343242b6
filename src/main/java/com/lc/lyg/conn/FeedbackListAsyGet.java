/*
 * Turns a JSONArray into an Info whose list holds one FeedbackBeanItem per element. Only each
 * element's title is read, and every item starts unselected. A null array yields an Info with an
 * empty list, never null.
 */
package com.lc.lyg.conn;

import com.lc.lyg.adapter.FeedbackListAdapter;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("feedback/feedback_list")
public class FeedbackListAsyGet extends BaseAsyGet<FeedbackListAsyGet.Info> {

    public FeedbackListAsyGet(AsyCallBack<Info> callback) {
        super(callback);
    }

    @Override
    protected Info parserData(JSONArray array) {
        Info info = new Info();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                FeedbackListAdapter.FeedbackBeanItem item = new FeedbackListAdapter.FeedbackBeanItem();
                item.title = o.optString("title");
                // isSelect is set to false explicitly, so every item begins unselected whatever
                // the class default is.
                item.isSelect = false;
                info.list.add(item);
            }
        }

        return info;
    }

    public static class Info {
        public List<AppRecyclerAdapter.Item> list = new ArrayList<>();
    }
}
