/*
 * Lists goods in one shop category, filtered by the keyword, "shop_id" and "id" extras placed on
 * one shared request. The sort bar drives loading: each sort callback resets the page to 1, sets
 * order and rank, and executes. Responses of type 0 replace the list and other types append, while
 * currentInfo keeps the paging data for load-more. The grid/list toggle stores isForm on the
 * request and reformats the items already loaded.
 */
package com.lc.lyg.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.lyg.R;
import com.lc.lyg.adapter.ShopClassilyGoodAdapter;
import com.lc.lyg.conn.ShopGoodsListGet;
import com.lc.lyg.recycler.BaseArrayList;
import com.lc.lyg.view.ScreenOneView;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

public class ShopClassilyGoodActivity extends BaseActivity {

    @BoundView(R.id.shop_classily_good_recycler_view)
    private XRecyclerView recyclerView;//列表
    private ShopClassilyGoodAdapter shopClassilyGoodAdapter;//适配器
    private ShopGoodsListGet.Info currentInfo;//当前加载的数据
    @BoundView(R.id.shop_classily_screen)
    private ScreenOneView screenOneView;//筛选布局

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_shop_classily_good);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        //标题修改
        setRightName("搜索");
        //关键字
        setKeyword(getIntent().getStringExtra("keyword"));
        //请求参数：关键字、店铺、分类
        shopGoodsListGet.title=getKeyword();
        shopGoodsListGet.user_id=getIntent().getStringExtra("shop_id");
        shopGoodsListGet.parenTid=getIntent().getStringExtra("id");
        //设置布局
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(shopClassilyGoodAdapter=new ShopClassilyGoodAdapter(this));
        //上拉加载，下拉刷新
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                shopGoodsListGet.page=1;
                shopGoodsListGet.execute(context,false);
            }
            @Override
            public void onLoadMore() {
                // Pages continue while total exceeds current_page × per_page; e.g. total 30, page
                // 3 of 10 gives 30 > 30, false, so loading ends.
                if(currentInfo!=null&&currentInfo.total>currentInfo.current_page*currentInfo.per_page){
                    shopGoodsListGet.page=currentInfo.current_page+1;
                    shopGoodsListGet.execute(context,false,1);
                }else {
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                }
            }
        });
        //设置筛选的监听，并且筛选第一次加载的数据
        screenOneView.setOnScreenCallBack(onScreenCallBack);
        // Init issues no request itself, so the first page depends on what this refresh triggers
        // through the sort callbacks.
        screenOneView.refresh();
    }


    private ShopGoodsListGet shopGoodsListGet=new ShopGoodsListGet(new AsyCallBack<ShopGoodsListGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, ShopGoodsListGet.Info info) throws Exception {
            currentInfo=info;//设置当前数据内容
            // The sort view's handler runs on every success, before the adapter list is replaced
            // or appended.
            onScreenCallBack.handler(context);//筛选处理数据
            if(type==0){//首次加载或下拉刷新
                shopClassilyGoodAdapter.setList(info.list);
            }else {//否则上拉加载数据
                shopClassilyGoodAdapter.addList(info.list);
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
        // Only the page and keyword change, so the sort order and rank currently chosen stay in
        // effect.
        shopGoodsListGet.page = 1;//第一页
        shopGoodsListGet.title = getKeyword();
        shopGoodsListGet.execute(context);//获取关键字加载
    }

    //筛选回调
    private ScreenOneView.OnScreenCallBack onScreenCallBack=new ScreenOneView.OnScreenCallBack() {

        @Override
        public void onMultiple() {//综合
            shopGoodsListGet.page=1;
            // Rank is cleared so a direction left over from a price sort is not sent with another
            // order.
            shopGoodsListGet.rank="";
            shopGoodsListGet.order="";
            shopGoodsListGet.execute(context);
        }

        @Override
        public void onVolume() {//销量
            shopGoodsListGet.page=1;
            shopGoodsListGet.rank="";
            shopGoodsListGet.order="sale_number";
            shopGoodsListGet.execute(context);
        }

        @Override
        public void onBoutique() {//精品
            shopGoodsListGet.page=1;
            shopGoodsListGet.rank="";
            shopGoodsListGet.order="create_time";
            shopGoodsListGet.execute(context);
        }

        @Override
        public void onPrice(int type) {//价格
            shopGoodsListGet.page=1;
            shopGoodsListGet.order="price";
            // A type of 1 sorts ascending, and any other value sorts descending.
            shopGoodsListGet.rank= (type==1?"asc":"desc");
            shopGoodsListGet.execute(context);
        }

        @Override
        public void onForm(boolean isForm) {//表格
            // isForm is saved on the request and applied to the loaded items, and the redraw
            // waits for the form callback.
            BaseArrayList baseArrayList=shopClassilyGoodAdapter.getList();
            shopGoodsListGet.isForm=isForm;
            // The items already loaded are reformatted, and the redraw happens only when the form
            // callback reports it is finished.
            baseArrayList.form(isForm, new BaseArrayList.OnForm() {
                @Override
                public void finish() {
                    shopClassilyGoodAdapter.notifyDataSetChanged();
                }
            });
        }

    };


}
