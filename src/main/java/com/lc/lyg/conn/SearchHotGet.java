package com.lc.lyg.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Hot search terms: "data" is an array of strings.
 */
@HttpInlet(Conn.INLET_SEARCH_HOT)
public class SearchHotGet extends BaseAsyGet<List<String>> {

    public SearchHotGet(AsyCallBack<List<String>> callBack) {
        super(callBack);
    }

    @Override
    protected List<String> parserData(JSONArray array) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }
}
