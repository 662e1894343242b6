/*
 * Shows a 4-column grid of brands for one type_id, filtered by a letter group picked in a tab bar.
 * BrandBrandIndexGet holds the filter state (letter, type_id, page). The tab callback,
 * pull-to-refresh and load-more each change that state and execute the request again. The one
 * success callback stores the latest page info in currentInfo, replaces the grid on type 0 and
 * appends otherwise, and onEnd stops both indicators.
 */
package com.lc.lyg.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.lyg.R;
import com.lc.lyg.adapter.BrandAdapter;
import com.lc.lyg.conn.BrandBrandIndexGet;
import com.lc.lyg.recycler.item.ClassilyItem;
import com.lc.lyg.recycler.item.ClassilyTabItem;
import com.lc.lyg.view.ClassilyTabView;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

/**
 * 品牌街筛选
 */
public class BrandsListActivity extends BaseActivity {

    @BoundView(R.id.brands_list_classily_tab)
    private ClassilyTabView classilyTabView;
    @BoundView(R.id.brands_list_recycler_view)
    private XRecyclerView xRecyclerView;

    private BrandAdapter brandAdapter;
    /**
     * Latest page metadata from the server; it stays null until the first response, and while it
     * is null load-more does nothing.
     */
    private BrandBrandIndexGet.Info currentInfo;

    // ----------------------------------------------------------------------
    // override
    // ----------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_brands_list);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("品牌街");
        classilyTabView.showPopup(false);
        classilyTabView.load(createTab());

        xRecyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts from page 1 and keeps the current letter group and type_id.
                brandBrandIndexGet.page = 1;
                brandBrandIndexGet.execute(context, false);
            }

            @Override
            public void onLoadMore() {
                // Compares current_page directly with total: with current_page 2 and total 5, page
                // 3 is requested; at 5 of 5, or before any response, only the indicators are
                // stopped.
                if (currentInfo != null && currentInfo.current_page < currentInfo.total) {
                    brandBrandIndexGet.page = currentInfo.current_page + 1;
                    // Passes 1 as the extra argument for load-more; onSuccess appends whenever
                    // type is not 0.
                    brandBrandIndexGet.execute(context, false, 1);
                } else {
                    xRecyclerView.refreshComplete();
                    xRecyclerView.loadMoreComplete();
                }
            }
        });

        xRecyclerView.setAdapter(brandAdapter = new BrandAdapter(context));

        // The first filter matches the tab item created with isSelect true, so the highlighted tab
        // and the first request agree.
        brandBrandIndexGet.letter = "A,B,C,D,E";
        // Read once here; tab changes keep this type_id.
        brandBrandIndexGet.type_id = getIntent().getStringExtra("type_id");
        brandBrandIndexGet.execute(context);
    }

    /**
     * Builds five letter-range tabs whose ids are the comma-separated letters sent as the letter
     * parameter; only the first one starts selected.
     */
    private ClassilyTabItem createTab() {
        ClassilyTabItem classilyTabItem = new ClassilyTabItem();

        ClassilyItem classilyItem = new ClassilyItem();
        classilyItem.isSelect = true;
        classilyItem.id = "A,B,C,D,E";
        classilyItem.title = "A-E";
        classilyTabItem.list.add(classilyItem);

        classilyItem = new ClassilyItem();
        classilyItem.id = "F,G,H,I,J";
        classilyItem.title = "F-J";
        classilyTabItem.list.add(classilyItem);

        classilyItem = new ClassilyItem();
        classilyItem.id = "K,L,M,N,O";
        classilyItem.title = "K-O";
        classilyTabItem.list.add(classilyItem);

        classilyItem = new ClassilyItem();
        classilyItem.id = "P,Q,R,S,T";
        classilyItem.title = "P-T";
        classilyTabItem.list.add(classilyItem);

        classilyItem = new ClassilyItem();
        classilyItem.id = "U,V,W,X,Y,Z";
        classilyItem.title = "U-Z";
        classilyTabItem.list.add(classilyItem);

        classilyTabItem.onItemClickCallBack = new ClassilyTabView.OnItemClickCallBack() {
            @Override
            public void onItemClick(ClassilyItem classilyItem) {
                // Switching groups resets to page 1 and uses a plain execute, the same call as the
                // first load, so the grid is replaced.
                brandBrandIndexGet.letter = classilyItem.id;
                brandBrandIndexGet.page = 1;

                brandBrandIndexGet.execute(context);
            }
        };
        return classilyTabItem;
    }

    // ----------------------------------------------------------------------
    // conn
    // ----------------------------------------------------------------------
    private BrandBrandIndexGet brandBrandIndexGet = new BrandBrandIndexGet(new AsyCallBack<BrandBrandIndexGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, BrandBrandIndexGet.Info info) throws Exception {
            currentInfo = info;
            // Type 0 covers the first load, refresh and tab changes; only load-more passes 1.
            if (type == 0) {
                brandAdapter.setList(info.list);
            } else {
                brandAdapter.addList(info.list);
            }
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // Runs after every response, so both spinners stop no matter which gesture started the
            // request.
            xRecyclerView.refreshComplete();
            xRecyclerView.loadMoreComplete();
        }
    });

}
