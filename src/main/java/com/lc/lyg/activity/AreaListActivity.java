/*
 * Last step of the province, city and area picker. It reads the chosen city from the intent and
 * loads that city's areas by its area_id. A tap hands the province and city from the intent, plus
 * the tapped area, to AddEditAddressActivity's CallBack. It then closes all three picker screens.
 */
package com.lc.lyg.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lc.lyg.BaseApplication;
import com.lc.lyg.R;
import com.lc.lyg.adapter.AreaListAdapter;
import com.lc.lyg.conn.AreaAreaListGet;
import com.lc.lyg.conn.AreaCityListGet;
import com.lc.lyg.conn.AreaProvinceListGet;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.List;

public class AreaListActivity extends BaseActivity {

    @BoundView(R.id.area_list_list_view)
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_area_list);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        // The city extra is required; the title and the area query both come from it.
        AreaCityListGet.Info info = (AreaCityListGet.Info) getIntent().getSerializableExtra("AreaCityListGet.Info");
        setTitleName(info.area_name);
        areaAreaListGet.area_id = info.area_id;
        areaAreaListGet.execute(this);
    }

    private AreaAreaListGet areaAreaListGet = new AreaAreaListGet(new AsyCallBack<List<AreaAreaListGet.Info>>() {
        @Override
        public void onSuccess(String toast, int type, final List<AreaAreaListGet.Info> infos) throws Exception {
            // The adapter and click listener are set each time the request succeeds; infos is
            // final so the listener can index into it by position.
            listView.setAdapter(new AreaListAdapter(context, infos));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        // If the form's callback can't be found or cast, the trace is printed and
                        // the picker still closes, leaving the form's area unchanged.
                        AddEditAddressActivity.CallBack callBack = (AddEditAddressActivity.CallBack) getAppCallBack(AddEditAddressActivity.class);
                        callBack.onArea((AreaProvinceListGet.Info) getIntent().getSerializableExtra("AreaProvinceListGet.Info"),
                                (AreaCityListGet.Info) getIntent().getSerializableExtra("AreaCityListGet.Info"),
                                infos.get(position));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Finishes the area, city and province screens together so the user lands back
                    // on the address form.
                    BaseApplication.INSTANCE.finishActivity(AreaListActivity.class, CityListActivity.class, ProvinceListActivity.class);
                }
            });
        }
    });
}
