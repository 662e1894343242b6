/*
 * Shows a shop's goods categories for the "shop_id" extra. Choosing a category opens
 * ShopClassilyGoodActivity with this screen's own intent plus an "id" extra, so shop_id and any
 * other incoming extras carry over. An empty result or a failed request switches the screen to the
 * empty view for this request class.
 */
package com.lc.lyg.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lc.lyg.R;
import com.lc.lyg.adapter.ShopClassilyAdapter;
import com.lc.lyg.conn.ShopShopGoodsListGet;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.view.asy.AsyViewLayout;

import java.util.List;

public class ShopClassilyActivity extends BaseActivity {

    //商品列表
    @BoundView(R.id.shop_classily_recycler_view)
    private RecyclerView recyclerView;
    private ShopClassilyAdapter shopClassilyAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_shop_classily);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        //标题修改
        setTitleName("店铺分类");
        //设置布局，设置适配器，获取传参，请求网络
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(shopClassilyAdapter=new ShopClassilyAdapter(this){
            @Override
            public void startAcitivty(String id) {
                // Intent.setClass changes this activity's own intent object, which is then reused
                // for the next screen.
                context.startActivity(getIntent().setClass(context,ShopClassilyGoodActivity.class).putExtra("id",id));
            }
        });
        // This must be set before execute, since the request reads user_id when sent.
        shopShopGoodsListGet.user_id=getIntent().getStringExtra("shop_id");
        shopShopGoodsListGet.execute(context);
    }

    private ShopShopGoodsListGet shopShopGoodsListGet=new ShopShopGoodsListGet(new AsyCallBack<List<AppRecyclerAdapter.Item>>() {
        @Override
        public void onSuccess(String toast, int type, List<AppRecyclerAdapter.Item> list) throws Exception {
            //没有数据就把页面切切换成为暂无数据
            if(list.size()>0){
                shopClassilyAdapter.setList(list);
            }else {
                AsyViewLayout.nothing(context,ShopShopGoodsListGet.class);
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            AsyViewLayout.nothing(context,ShopShopGoodsListGet.class);
        }
    });

}
