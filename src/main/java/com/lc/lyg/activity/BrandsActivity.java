/*
 * Brand street list screen: once the async layout is ready, it attaches a BrandsAdapter to the
 * list view and fires one BrandBrandTypeGet request, whose success callback fills the adapter with
 * the returned brands.
 */
package com.lc.lyg.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.lc.lyg.R;
import com.lc.lyg.adapter.BrandsAdapter;
import com.lc.lyg.conn.BrandBrandTypeGet;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.List;

/**
 * 品牌街
 */
public class BrandsActivity extends BaseActivity {

    @BoundView(R.id.brands_list_view)
    private ListView listView;

    private BrandsAdapter brandsAdapter;

    // ----------------------------------------------------------------------
    // override
    // ----------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_brands);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("品牌街");

        // The adapter must exist before the request runs, because the callback writes into
        // brandsAdapter.
        listView.setAdapter(brandsAdapter = new BrandsAdapter(this));

        brandBrandTypeGet.execute(this);
    }

    // ----------------------------------------------------------------------
    // conn
    // ----------------------------------------------------------------------
    private BrandBrandTypeGet brandBrandTypeGet = new BrandBrandTypeGet(new AsyCallBack<List<BrandBrandTypeGet.Brands>>() {
        @Override
        public void onSuccess(String toast, int type, List<BrandBrandTypeGet.Brands> brandses) throws Exception {
            // setList replaces the list rather than appending, so a repeated request shows only
            // the latest result.
            brandsAdapter.setList(brandses);
        }
    });
}
