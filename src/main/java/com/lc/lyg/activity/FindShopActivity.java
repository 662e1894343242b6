/*
 * Shows a discover-shops feed: a paged list headed by a banner and a category tab row, plus a
 * floating copy of the tabs shown once the list scrolls past its first rows. Loading is chained.
 * The category request runs first; on success it adds the banner and tab item to the adapter,
 * loads the floating tab view and only then fetches page 1 of goods. A category tap sets type_id,
 * resets the page and refetches. Goods responses with type 0 rebuild the list, keeping the tab row
 * and re-adding the banner at the top; other types append. A progress dialog shown when the
 * category request starts is dismissed when it fails or when a goods request ends.
 */
package com.lc.lyg.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.lyg.R;
import com.lc.lyg.adapter.FindShopAdapter;
import com.lc.lyg.conn.DiscoverShopGoodsListGet;
import com.lc.lyg.conn.DiscoverShopTypeListGet;
import com.lc.lyg.recycler.item.ClassilyItem;
import com.lc.lyg.recycler.item.ClassilyTabItem;
import com.lc.lyg.view.ClassilyTabView;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.Http;

import java.util.List;

/**
 * 发现好店
 */
public class FindShopActivity extends BaseActivity {

    @BoundView(R.id.find_shop_recycyler_view)
    private XRecyclerView recyclerView;
    @BoundView(R.id.find_shop_classily_tab)
    private ClassilyTabView classilyTabView;

    /**
     * Kept so both scroll listeners can read the first visible position.
     */
    private LinearLayoutManager linearLayoutManager;
    private DiscoverShopGoodsListGet.Info currentInfo;
    private FindShopAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_find_shop);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("发现好店");

        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setAdapter(adapter = new FindShopAdapter(context));
        recyclerView.setLayoutManager(linearLayoutManager = (LinearLayoutManager) adapter.verticalLayoutManager(context));
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                discoverShopGoodsListGet.page = 1;
                discoverShopGoodsListGet.execute(context, false, 0);
            }

            @Override
            public void onLoadMore() {
                // Example: total 25, per_page 10, current_page 3 gives 25 > 30 false, so no
                // request is sent and the indicators are stopped.
                if (currentInfo != null && currentInfo.total > currentInfo.per_page * currentInfo.current_page) {
                    discoverShopGoodsListGet.page = currentInfo.current_page + 1;
                    // Type 1 makes onSuccess append the page.
                    discoverShopGoodsListGet.execute(context, false, 1);
                } else {
                    recyclerView.loadMoreComplete();
                    recyclerView.refreshComplete();
                }
            }
        });
        // View.OnScrollChangeListener is only available from API 23
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            recyclerView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // When the first visible position is above 1, the floating tabs are shown;
                    // otherwise they are made INVISIBLE, which keeps their layout space.
                    classilyTabView.setVisibility(linearLayoutManager.findFirstVisibleItemPosition() > 1
                            ? View.VISIBLE : View.INVISIBLE);
                }
            });
        } else {
            // Older devices get the same visibility rule through RecyclerView's scroll callback.
            recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    classilyTabView.setVisibility(linearLayoutManager.findFirstVisibleItemPosition() > 1
                            ? View.VISIBLE : View.INVISIBLE);
                }
            });
        }
        // Only categories are requested here; goods follow from its success callback.
        discoverShopTypeListGet.execute(context, false);
    }

    private DiscoverShopTypeListGet discoverShopTypeListGet = new DiscoverShopTypeListGet(new AsyCallBack<ClassilyTabItem>() {
        @Override
        public void onStart(int what) throws Exception {
            // The dialog stays up across the chained goods request and is dismissed in that
            // request's onEnd.
            Http.getInstance().show(context);
        }

        @Override
        public void onSuccess(String toast, int type, ClassilyTabItem classilyTabItem) throws Exception {
            classilyTabItem.onItemClickCallBack = new ClassilyTabView.OnItemClickCallBack() {
                @Override
                public void onItemClick(ClassilyItem classilyItem) {
                    // A category tap restarts paging at 1 with type 0, so the list is rebuilt for
                    // the new category.
                    discoverShopGoodsListGet.type_id = classilyItem.id;
                    discoverShopGoodsListGet.page = 1;
                    discoverShopGoodsListGet.execute(context, 0);
                }
            };
            // Banner and tab row become the first adapter items before any goods arrive.
            adapter.addItem(new FindShopAdapter.BannerItem(), classilyTabItem);
            classilyTabView.load(classilyTabItem);
            discoverShopGoodsListGet.page = 1;
            discoverShopGoodsListGet.execute(context, false);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            Http.getInstance().dismiss();
        }
    });

    private DiscoverShopGoodsListGet discoverShopGoodsListGet = new DiscoverShopGoodsListGet(new AsyCallBack<DiscoverShopGoodsListGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, DiscoverShopGoodsListGet.Info info) throws Exception {
            currentInfo = info;
            if (type == 0) {
                // keepItem is told to keep only ClassilyTabItem rows; getNewList puts the
                // response's bannerItem at index 0 of the adapter list and returns the page's
                // items as the new rows.
                adapter.keepItem(new AppRecyclerAdapter.KeepItemCallBack() {
                    @Override
                    public Class<? extends AppRecyclerAdapter.Item>[] getKeepItem() {
                        return new Class[]{ClassilyTabItem.class};
                    }

                    @Override
                    public List<AppRecyclerAdapter.Item> getNewList() {
                        adapter.getList().add(0, info.bannerItem);
                        return info.list;
                    }
                });
            } else {
                adapter.addList(info.list);
            }
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // Dismisses the dialog opened by the category request and stops both list indicators.
            Http.getInstance().dismiss();
            recyclerView.loadMoreComplete();
            recyclerView.refreshComplete();
        }
    });

}
