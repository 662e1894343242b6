/*
 * Shows a market listing whose first page mixes header items of types HotBannerItem,
 * ClassilyTabItem and ClassilyTabTwoItem with paged entries. The listing is loaded from
 * HotMarketMarketListGet for the id passed in the intent. On a first-page response, the tab item
 * gets a click handler that reloads page 1 for the picked category and refills the in-list
 * second-level row. keepItem then receives the header classes together with the new list; later
 * pages are appended. A separate bound tab view shares that click handler and becomes visible once
 * the first visible position passes 1. Start this screen through StartActivity, which supplies the
 * title and id extras.
 */
package com.lc.lyg.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.lyg.R;
import com.lc.lyg.adapter.HotTypeListAdapter;
import com.lc.lyg.conn.HotMarketMarketListGet;
import com.lc.lyg.recycler.item.ClassilyItem;
import com.lc.lyg.recycler.item.ClassilyTabItem;
import com.lc.lyg.view.ClassilyTabView;
import com.lc.lyg.view.ClassilyTwoTabView;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.List;

public class HotTypeActivity extends BaseActivity {

    @BoundView(R.id.hot_type_classily_tab)
    private ClassilyTabView classilyTabView;
    @BoundView(R.id.hot_type_recycler_view)
    private XRecyclerView recyclerView;
    private HotTypeListAdapter adapter;
    /**
     * Kept so the scroll listeners can read the first visible position; the cast requires
     * verticalLayoutManager to return a LinearLayoutManager.
     */
    private LinearLayoutManager linearLayoutManager;
    /**
     * Paging metadata from the latest response, read by onLoadMore.
     */
    private HotMarketMarketListGet.Info currentInfo;

    private HotMarketMarketListGet hotMarketMarketListGet = new HotMarketMarketListGet(new AsyCallBack<HotMarketMarketListGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, final HotMarketMarketListGet.Info info) throws Exception {
            currentInfo = info;
            if (type == 0) {
                hotMarketMarketListGet.isShow = true;
                for (int i = 0; i < info.list.size(); i++) {
                    AppRecyclerAdapter.Item data = info.list.get(i);
                    // Only ClassilyTabItem entries get the handler, and the same item is loaded
                    // into the pinned tab view, so both tab rows trigger one callback.
                    if (data instanceof ClassilyTabItem) {
                        ((ClassilyTabItem) data).onItemClickCallBack = new ClassilyTabView.OnItemClickCallBack() {
                            @Override
                            public void onItemClick(final ClassilyItem item) {
                                // Each category switch resets to page 1 and points the request at
                                // the new id before running it again, so the response takes the
                                // first-page branch.
                                hotMarketMarketListGet.page = 1;
                                hotMarketMarketListGet.id = item.id;
                                hotMarketMarketListGet.execute(context);
                                // Looks up the ClassilyTabTwoItem in the adapter and reloads its
                                // row with the picked category's children; clicks in that row
                                // reload page 1 for the child id.
                                adapter.getItem(new AppRecyclerAdapter.GetItemCallBack<HotTypeListAdapter.ClassilyTabTwoItem>(0) {
                                    @Override
                                    public void onItem(HotTypeListAdapter.ClassilyTabTwoItem obtain) {
                                        obtain.classilyTwoTabView.load(item.list);
                                        obtain.classilyTwoTabView.setOnItemClickCallBack(new ClassilyTwoTabView.OnItemClickCallBack() {
                                            @Override
                                            public void onItemClick(ClassilyItem two) {
                                                hotMarketMarketListGet.page = 1;
                                                hotMarketMarketListGet.id = two.id;
                                                hotMarketMarketListGet.execute(context);
                                            }
                                        });
                                    }
                                });
                            }
                        };
                        classilyTabView.load((ClassilyTabItem) data);
                    }
                }
                // The header item classes are handed over together with the fresh list; info is
                // final so this anonymous class can return it later.
                adapter.keepItem(new AppRecyclerAdapter.KeepItemCallBack() {
                    @Override
                    public Class<? extends AppRecyclerAdapter.Item>[] getKeepItem() {
                        return new Class[]{HotTypeListAdapter.HotBannerItem.class,
                                ClassilyTabItem.class, HotTypeListAdapter.ClassilyTabTwoItem.class};
                    }

                    @Override
                    public List<AppRecyclerAdapter.Item> getNewList() {
                        return info.list;
                    }
                });
            } else {
                // Any non-zero type appends the page instead of replacing the items.
                adapter.addList(info.list);
            }
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_hot_type);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName(getIntent().getStringExtra("title"));
        hotMarketMarketListGet.id = getIntent().getStringExtra("id");

        recyclerView.setAdapter(adapter = new HotTypeListAdapter(context));
        recyclerView.setLayoutManager(linearLayoutManager =
                (LinearLayoutManager) adapter.verticalLayoutManager(context));
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                hotMarketMarketListGet.page = 1;
                hotMarketMarketListGet.execute(context, false);
            }

            @Override
            public void onLoadMore() {
                // Example: total 30, per_page 10 and current_page 3 gives 30 > 30, which is false,
                // so no request is made and the indicators are simply stopped.
                if (currentInfo != null && currentInfo.total > currentInfo.per_page * currentInfo.current_page) {
                    hotMarketMarketListGet.page = currentInfo.current_page + 1;
                    hotMarketMarketListGet.execute(context, false, 1);
                } else {
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                }
            }
        });

        // Show the pinned tab bar once the in-list tab row has scrolled out of view
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // View.setOnScrollChangeListener exists only from API 23, so older devices fall back
            // to RecyclerView's scroll listener with the same check.
            recyclerView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // The bar is visible only when the first visible position exceeds 1; INVISIBLE
                    // keeps its layout space reserved.
                    classilyTabView.setVisibility(linearLayoutManager.findFirstVisibleItemPosition() > 1 ? View.VISIBLE : View.INVISIBLE);
                }
            });
        } else {
            recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    classilyTabView.setVisibility(linearLayoutManager.findFirstVisibleItemPosition() > 1 ? View.VISIBLE : View.INVISIBLE);
                }
            });
        }

        classilyTabView.showPopup(false);
        hotMarketMarketListGet.execute(context);
    }

    /**
     * The title becomes the screen title, and the id is the request's starting category id.
     */
    public static void StartActivity(Context context, String title, String id) {
        context.startActivity(new Intent(context, HotTypeActivity.class)
                .putExtra("title", title)
                .putExtra("id", id));
    }

}
