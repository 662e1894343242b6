/*
 * Shows a category picker above a goods list. The id of the intent's HotSaleItem drives a request
 * for the top-level category tabs. Picking a top tab or a second-level entry reloads the goods for
 * that category id. The second-level row lives as a header inside the recycler view, while the top
 * tabs are a separate bound view. A progress dialog is shown when the category request starts, and
 * it is dismissed when that request fails or when a goods request ends.
 */
package com.lc.lyg.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.lyg.R;
import com.lc.lyg.adapter.HotSaleAdapter;
import com.lc.lyg.adapter.HotSaleClassilyAdapter;
import com.lc.lyg.conn.HotSaleGoodsListGet;
import com.lc.lyg.conn.HotSaleTypeListGet;
import com.lc.lyg.recycler.item.ClassilyItem;
import com.lc.lyg.recycler.item.ClassilyTabItem;
import com.lc.lyg.view.AsyActivityView;
import com.lc.lyg.view.ClassilyTabView;
import com.lc.lyg.view.ClassilyTwoTabView;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.Http;

public class HotSaleClassilyActivity extends BaseActivity {

    @BoundView(R.id.hot_sale_classily_tab)
    private ClassilyTabView classilyTabView;
    /**
     * Not bound from the layout: it is created in onAsyLayoutInit and added as a list header, so
     * it is null before that.
     */
    private ClassilyTwoTabView classilyTwoTabView;
    @BoundView(R.id.hot_sale_classily_recycler_view)
    private XRecyclerView recyclerView;
    private HotSaleClassilyAdapter hotSaleClassilyAdapter;

    private HotSaleTypeListGet hotSaleTypeListGet = new HotSaleTypeListGet(new AsyCallBack<ClassilyTabItem>() {
        @Override
        public void onStart(int what) throws Exception {
            Http.getInstance().show(context);
        }

        @Override
        public void onSuccess(String toast, int type, Object object, ClassilyTabItem data) throws Exception {
            // A top tab click fills the second-level row with that category's children and loads
            // goods by the top category id.
            data.onItemClickCallBack = new ClassilyTabView.OnItemClickCallBack() {
                @Override
                public void onItemClick(ClassilyItem item) {
                    classilyTwoTabView.load(item.list);
                    hotSaleGoodsListGet.parenTid = item.id;
                    hotSaleGoodsListGet.execute(context);
                }
            };
            // The extra response object is cast to String and passed to the tab view together with
            // the data.
            classilyTabView.load(data, (String) object);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            Http.getInstance().dismiss();
        }
    });

    private HotSaleGoodsListGet hotSaleGoodsListGet = new HotSaleGoodsListGet(new AsyCallBack<HotSaleGoodsListGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, HotSaleGoodsListGet.Info info) throws Exception {
            hotSaleClassilyAdapter.setList(info.list);
            if (info.list.size() == 0) {
                AsyActivityView.nothing(context, HotSaleGoodsListGet.class);
            }
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
            Http.getInstance().dismiss();
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_hot_sale_classily);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("热卖榜");

        recyclerView.addHeaderView(classilyTwoTabView = new ClassilyTwoTabView(this));
        classilyTwoTabView.setOnItemClickCallBack(new ClassilyTwoTabView.OnItemClickCallBack() {
            @Override
            public void onItemClick(ClassilyItem item) {
                hotSaleGoodsListGet.parenTid = item.id;
                hotSaleGoodsListGet.execute(context);
            }
        });
        // Only pull-to-refresh is turned off; onEnd still resets both indicators after each goods
        // request.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(hotSaleClassilyAdapter = new HotSaleClassilyAdapter(this));
        hotSaleClassilyAdapter.setType(0);

        // The intent must carry a serializable HotSaleItem extra, and its id selects which
        // category tree is requested.
        hotSaleTypeListGet.execute(this, false, ((HotSaleAdapter.HotSaleItem) getIntent().getSerializableExtra("HotSaleItem")).id);
    }

}
