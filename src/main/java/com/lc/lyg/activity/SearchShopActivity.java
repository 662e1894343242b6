/*
 * Lists shops matching the "keyword" extra. It fetches once on open and again when the title
 * button is pressed. Refresh and load-more reuse the one request object, type 0 replaces the
 * adapter list and other types append, and currentInfo keeps the last paging data. An empty first
 * page switches the screen to the empty view for this request class.
 */
package com.lc.lyg.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.lyg.R;
import com.lc.lyg.adapter.SearchShopAdapter;
import com.lc.lyg.conn.ShopShopListGet;
import com.lc.lyg.view.AsyActivityView;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

public class SearchShopActivity extends BaseActivity {

    //商店列表
    @BoundView(R.id.search_shop_recycler_view)
    private XRecyclerView recyclerView;
    private SearchShopAdapter searchShopAdapter;
    private ShopShopListGet.Info currentInfo;//当前加载的数据
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_search_shop);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setRightName("搜索");
        //关键字
        setKeyword(shopShopListGet.title=getIntent().getStringExtra("keyword"));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                shopShopListGet.page=1;
                shopShopListGet.execute(context,false,0);
            }

            @Override
            public void onLoadMore() {
                // The same paging rule applies: e.g. total 12, page 1 of 10 gives 12 > 10, so page
                // 2 loads; after that, 12 > 20 fails and loading just ends.
                if(currentInfo!=null&&currentInfo.total>currentInfo.current_page*currentInfo.per_page) {
                    shopShopListGet.page=currentInfo.current_page+1;
                    shopShopListGet.execute(context,false,1);
                }else {
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                }
            }
        });
        // The adapter is assigned before the first execute, because onSuccess writes into it.
        recyclerView.setAdapter(searchShopAdapter=new SearchShopAdapter (this));
        shopShopListGet.execute(context);
    }


    private ShopShopListGet shopShopListGet = new ShopShopListGet(new AsyCallBack<ShopShopListGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, ShopShopListGet.Info info) throws Exception {
            currentInfo=info;
            if(type==0){
                searchShopAdapter.setList(info.list);
                if(info.list.size()==0){
                    AsyActivityView.nothing(context,ShopShopListGet.class);
                }
            }else {
                searchShopAdapter.addList(info.list);
            }
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
        }
    });


    @Override
    public void onRightClick(View view) {
        shopShopListGet.title = getKeyword();
        // The keyword is compared untrimmed, so input of only spaces is still sent as a search.
        if (shopShopListGet.title.equals("")) {
            UtilToast.show("请输入搜索关键字");
        } else {
            shopShopListGet.page = 1;
            shopShopListGet.execute(this);
        }
    }

}
