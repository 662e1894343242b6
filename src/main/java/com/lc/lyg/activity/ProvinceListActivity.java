/*
 * Lists provinces fetched by AreaProvinceListGet once the layout is ready. Tapping a province
 * opens CityListActivity with that province's Info under the "AreaProvinceListGet.Info" extra. The
 * adapter and the click listener are both set in the success callback, so the list stays empty and
 * unclickable until the request succeeds.
 */
package com.lc.lyg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lc.lyg.R;
import com.lc.lyg.adapter.ProvineceListAdapter;
import com.lc.lyg.conn.AreaProvinceListGet;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.List;

public class ProvinceListActivity extends BaseActivity {
    @BoundView(R.id.province_list_list_view)
    private ListView listView;
    private AreaProvinceListGet areaProvinceListGet = new AreaProvinceListGet(new AsyCallBack<List<AreaProvinceListGet.Info>>() {
        @Override
        public void onSuccess(String toast, int type, final List<AreaProvinceListGet.Info> infos) throws Exception {
            listView.setAdapter(new ProvineceListAdapter(context, infos));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Position i indexes infos directly, since no header rows are added. The final
                    // list is the same one the adapter shows.
                    startActivity(new Intent(context, CityListActivity.class).putExtra("AreaProvinceListGet.Info", infos.get(i)));
                }
            });
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_province_list);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("选择省");
        areaProvinceListGet.execute(this);
    }
}
