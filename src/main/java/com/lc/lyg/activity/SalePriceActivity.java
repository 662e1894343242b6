/*
 * Shows a two-column, paged grid of sale items filtered by category. At startup SaleSaleTypeGet
 * loads the top-level tabs. Its success handler sets the tab click handling and starts the first
 * list load. A tab click fills the second-level tab header with that category's children and
 * reloads the list by parent id. saleSaleListGet keeps page and parenTid between calls, so refresh
 * and load-more reuse the last chosen category, and responses either replace or extend the
 * adapter's data according to their type.
 */
package com.lc.lyg.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.lyg.R;
import com.lc.lyg.adapter.SalePriceAdapter;
import com.lc.lyg.conn.SaleSaleListGet;
import com.lc.lyg.conn.SaleSaleTypeGet;
import com.lc.lyg.recycler.item.ClassilyItem;
import com.lc.lyg.recycler.item.ClassilyTabItem;
import com.lc.lyg.view.AsyActivityView;
import com.lc.lyg.view.ClassilyTabView;
import com.lc.lyg.view.ClassilyTwoTabView;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.Http;

public class SalePriceActivity extends BaseActivity {

    @BoundView(R.id.sale_price_classily_tab)
    private ClassilyTabView classilyTabView;
    @BoundView(R.id.sale_price_recycler_view)
    private XRecyclerView recyclerView;

    private SalePriceAdapter salePriceAdapter;
    private ClassilyTwoTabView classilyTwoTabView;

    /**
     * This holds the latest page response, and its paging fields decide whether load-more asks for
     * another page.
     */
    private SaleSaleListGet.Info currentInfo;

    private SaleSaleListGet saleSaleListGet = new SaleSaleListGet(new AsyCallBack<SaleSaleListGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, SaleSaleListGet.Info info) throws Exception {
            currentInfo = info;

            // Any type other than 0 appends. Load-more passes 1 as the last execute argument.
            if(type == 0) {
                salePriceAdapter.setList(info.list);
                if(info.list.size() == 0) {
                    // An empty first page switches the view to its empty state for this request
                    // class.
                    AsyActivityView.nothing(context, SaleSaleListGet.class);
                }
            }else {
                salePriceAdapter.addList(info.list);
            }

        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // Both pull indicators are ended whichever one started the request, and Http's shared
            // progress display is dismissed.
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
            Http.getInstance().dismiss();
        }
    });

    private SaleSaleTypeGet saleSaleTypeGet = new SaleSaleTypeGet(new AsyCallBack<ClassilyTabItem>() {
        @Override
        public void onSuccess(String toast, int type, ClassilyTabItem classilyTabItem) throws Exception {
            // The click handler is attached before the tabs are loaded, so every first-level tab
            // uses it.
            classilyTabItem.onItemClickCallBack = new ClassilyTabView.OnItemClickCallBack() {
                @Override
                public void onItemClick(ClassilyItem classilyItem) {
                    // A first-level click refills the second-level header with the category's
                    // children and goes back to page 1 of that category.
                    classilyTwoTabView.load(classilyItem.list);
                    saleSaleListGet.page = 1;
                    saleSaleListGet.parenTid = classilyItem.id;
                    saleSaleListGet.execute(context);
                }
            };
            classilyTabView.load(classilyTabItem, null);
            // The first list load runs only after the tabs arrive, with parenTid not yet set by
            // any click.
            saleSaleListGet.execute(context);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_sale_price);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("天天特价");
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // The second-level tab view is created here as a list header, before saleSaleTypeGet runs
        // at the end of this method, so it exists when a tab callback loads it.
        recyclerView.addHeaderView(classilyTwoTabView = new ClassilyTwoTabView(this));
        classilyTwoTabView.setOnItemClickCallBack(new ClassilyTwoTabView.OnItemClickCallBack() {
            @Override
            public void onItemClick(ClassilyItem classilyItem) {
                saleSaleListGet.page = 1;
                saleSaleListGet.parenTid = classilyItem.id;
                saleSaleListGet.execute(context);
            }
        });
        recyclerView.setAdapter(salePriceAdapter = new SalePriceAdapter(this));
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh resets only the page and keeps the current parenTid.
                saleSaleListGet.page = 1;
                saleSaleListGet.execute(context, false);
            }

            @Override
            public void onLoadMore() {
                // More pages exist while total exceeds the items already covered. With total 25
                // and per_page 10, current_page 2 gives 25 > 20, so page 3 is requested. At page
                // 3, 25 > 30 fails and loading stops.
                if (currentInfo != null && currentInfo.total > currentInfo.current_page * currentInfo.per_page) {
                    saleSaleListGet.page = currentInfo.current_page + 1;
                    saleSaleListGet.execute(context, false, 1);
                } else {
                    recyclerView.loadMoreComplete();
                }
            }
        });
        saleSaleTypeGet.execute(this);
    }
}
