/*
 * Lists the cities of one province and opens the area list for the city the user taps. The
 * province arrives as a serialized AreaProvinceListGet.Info extra; its name becomes the title and
 * its id is the query for the city request. The request's callback fills the list and attaches the
 * tap handler.
 */
package com.lc.lyg.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lc.lyg.R;
import com.lc.lyg.adapter.CityListAdapter;
import com.lc.lyg.conn.AreaCityListGet;
import com.lc.lyg.conn.AreaProvinceListGet;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

import java.io.Serializable;
import java.util.List;

/**
 * 全国城市列表
 */

public class CityListActivity extends BaseActivity {

    @BoundView(R.id.city_list_list_view)
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_city_list);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        // Reads the province chosen on the previous screen. Its area_id scopes the city request.
        AreaProvinceListGet.Info info = (AreaProvinceListGet.Info) getIntent().getSerializableExtra("AreaProvinceListGet.Info");
        setTitleName(info.area_name);
        areaCityListGet.area_id = info.area_id;
        areaCityListGet.execute(this);
    }

    /**
     * Created with the activity. It is executed only once the layout is bound, so the callback can
     * use listView.
     */
    private AreaCityListGet areaCityListGet = new AreaCityListGet(new AsyCallBack<List<AreaCityListGet.Info>>() {
        @Override
        public void onSuccess(String toast, int type, final List<AreaCityListGet.Info> list) throws Exception {
            listView.setAdapter(new CityListAdapter(context, list));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Reuses the incoming intent with only its target class changed, so the
                    // province extra from the previous screen travels along with the chosen city.
                    startActivity(getIntent().setClass(context,AreaListActivity.class).putExtra("AreaCityListGet.Info", (Serializable) list.get(position)));
                }
            });
        }
    });

}
