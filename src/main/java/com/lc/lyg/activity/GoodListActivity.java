/*
 * Shows a searchable, sortable and paged goods list from ShopGoodsGoodsListGet, using one shared
 * request object whose title, sort, price range and page fields are changed by the search button,
 * the tab view and the pull gestures before each execute. Responses of type 0 replace the list,
 * while other types append to it. Every response, whether it succeeds or fails, stops the refresh
 * and load-more indicators and hides the keyboard. The last page info received is kept so that
 * load-more can tell whether any pages remain.
 */
package com.lc.lyg.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.lyg.R;
import com.lc.lyg.adapter.ShopClassilyGoodAdapter;
import com.lc.lyg.conn.ShopGoodsGoodsListGet;
import com.lc.lyg.recycler.BaseArrayList;
import com.lc.lyg.view.AsyActivityView;
import com.lc.lyg.view.GoodListTabView;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

/**
 * 商品列表
 */
public class GoodListActivity extends BaseActivity {

    @BoundView(R.id.title_keyword)
    private EditText ed;
    @BoundView(R.id.good_list_recycler_view)
    private XRecyclerView recyclerView;
    @BoundView(R.id.good_list_tab_view)
    private GoodListTabView goodListTabView;
    private ShopClassilyGoodAdapter goodListAdapter;

    /**
     * Paging info from the latest successful response; it is null until the first one arrives, and
     * load-more depends on it.
     */
    private ShopGoodsGoodsListGet.Info currentInfo;

    private GoodListTabView.OnScreenCallBack onScreenCallBack;

    private ShopGoodsGoodsListGet shopGoodsGoodsListGet = new ShopGoodsGoodsListGet(new AsyCallBack<ShopGoodsGoodsListGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, ShopGoodsGoodsListGet.Info info) throws Exception {
            try {
                // Lets the tab view react to the finished load; exceptions are ignored so the list
                // update below still happens.
                onScreenCallBack.handler(context);
            } catch (Exception e) {
            }

            currentInfo = info;
            // Type 0 means a fresh first page, so the list is replaced and an empty result shows
            // the "nothing" view; load-more passes type 1 and appends instead.
            if (type == 0) {
                goodListAdapter.setList(info.list);
                if (info.list.size() == 0) {
                    AsyActivityView.nothing(context, ShopGoodsGoodsListGet.class);
                }
            } else {
                goodListAdapter.addList(info.list);
            }
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();

            ed.clearFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(findViewById(R.id.title_keyword).getWindowToken(), 0);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_good_list);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {

        setRightName("搜索");

        // The title passed in from the launcher seeds both the request and the keyword box.
        shopGoodsGoodsListGet.title = getIntent().getStringExtra("title");
        shopGoodsGoodsListGet.goods_id = getIntent().getStringExtra("goods_id");

        setKeyword(shopGoodsGoodsListGet.title);

        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setAdapter(goodListAdapter = new ShopClassilyGoodAdapter(this));
        recyclerView.setLayoutManager(goodListAdapter.verticalLayoutManager(this));
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts at page 1 and keeps the current keyword, sort and price
                // range.
                shopGoodsGoodsListGet.page = 1;
                shopGoodsGoodsListGet.execute(context, false);
            }

            @Override
            public void onLoadMore() {
                // Stops when nothing has loaded yet or every item is covered: total 45, per_page
                // 10, current_page 5 gives 45 <= 50, so it stops; with current_page 4 it gives 45
                // > 40, so page 5 is requested.
                if (currentInfo == null || currentInfo.total <= currentInfo.per_page * currentInfo.current_page) {
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                } else {
                    shopGoodsGoodsListGet.page = currentInfo.current_page + 1;
                    shopGoodsGoodsListGet.execute(context, false, 1);
                }
            }
        });

        goodListTabView.setOnScreenCallBack(onScreenCallBack = new GoodListTabView.OnScreenCallBack() {
            @Override
            public void onMultiple() {
                // Each tab choice restarts paging at 1; this "multiple" tab clears both the sort
                // field and the direction.
                shopGoodsGoodsListGet.page = 1;
                shopGoodsGoodsListGet.rank = "";
                shopGoodsGoodsListGet.order = "";
                shopGoodsGoodsListGet.execute(context);
            }

            @Override
            public void onVolume() {
                shopGoodsGoodsListGet.page = 1;
                shopGoodsGoodsListGet.rank = "desc";
                shopGoodsGoodsListGet.order = "sale_number";
                shopGoodsGoodsListGet.execute(context);
            }

            @Override
            public void onPrice(int type) {
                shopGoodsGoodsListGet.page = 1;
                shopGoodsGoodsListGet.order = "price";
                // Type 1 sorts by price ascending, and any other value sorts descending.
                shopGoodsGoodsListGet.rank = type == 1 ? "asc" : "desc";
                shopGoodsGoodsListGet.execute(context);
            }

            @Override
            public void onScreen(String min, String Max) {
                shopGoodsGoodsListGet.page = 1;
                // The price filter changes only the range, so the current sort order is kept.
                shopGoodsGoodsListGet.low_price = min;
                shopGoodsGoodsListGet.high_price = Max;
                shopGoodsGoodsListGet.execute(context);
            }
        });

        goodListTabView.refresh();
    }

    @Override
    public void onRightClick(View v) {
        // The keyword box is read on each search; an empty keyword shows a toast and sends no
        // request.
        shopGoodsGoodsListGet.title = getKeyword();

        if (TextUtils.isEmpty(shopGoodsGoodsListGet.title)) {
            UtilToast.show("请输入搜索关键字");
        } else {
            shopGoodsGoodsListGet.page = 1;
            shopGoodsGoodsListGet.execute(context);
        }
    }

    @Override
    public void onRightItemClick(View v) {
        ImageView imageView = (ImageView) v;

        // The list/grid flag is stored on the request object; the icon and the existing rows are
        // switched to match, and the adapter redraws only after the list reports that it has
        // finished re-forming.
        shopGoodsGoodsListGet.isForm = !shopGoodsGoodsListGet.isForm;

        imageView.setImageResource(shopGoodsGoodsListGet.isForm ? R.mipmap.classily_format_list : R.mipmap.classily_format);

        goodListAdapter.getList().form(shopGoodsGoodsListGet.isForm, new BaseArrayList.OnForm() {
            @Override
            public void finish() {
                goodListAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Both values travel as Intent extras and are read back in onAsyLayoutInit.
     */
    public static void StartActivity(Context context, String goods_id, String title) {
        context.startActivity(new Intent(context, GoodListActivity.class)
                .putExtra("goods_id", goods_id)
                .putExtra("title", title));
    }

}
