/*
 * Searches the member's orders by keyword. Pressing the title button sets status "all", page 1 and
 * the typed keyword on one shared request object and executes it; pull-to-refresh and load-more
 * reuse that same object and its keyword. A response of type 0 replaces the list and any other
 * type appends to it, and currentInfo keeps the last page's paging numbers for the next load-more
 * check. onEnd stops both loading indicators after every request.
 */
package com.lc.lyg.activity;

import android.os.Bundle;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.lyg.R;
import com.lc.lyg.adapter.MyOrderAdapter;
import com.lc.lyg.conn.MemberOrderMyOrderGet;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

public class SearchOrderActivity extends BaseActivity{


    @BoundView(R.id.search_order_recycler_view)
    private XRecyclerView recyclerView;//列表
    private MyOrderAdapter myOrderAdapter;//适配器
    /**
     * This holds the paging data from the latest response and is null until the first success,
     * which blocks load-more.
     */
    private MemberOrderMyOrderGet.Info currentInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_search_order);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        //标题修改
        setRightName("搜索");
        //设置适配器
        recyclerView.setAdapter(myOrderAdapter=new MyOrderAdapter(this));
        recyclerView.setLayoutManager(myOrderAdapter.verticalLayoutManager(this));
        //下拉刷新，上拉加载
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The title is null before the first search, so a refresh with no keyword only
                // ends the spinner instead of requesting.
                if(memberOrderMyOrderGet.title==null||memberOrderMyOrderGet.title.isEmpty()){
                    recyclerView.refreshComplete();
                    return;
                }
                memberOrderMyOrderGet.page=1;
                // The last argument 0 comes back as type in onSuccess and makes the first page
                // replace the list.
                memberOrderMyOrderGet.execute(context,false,0);
            }
            @Override
            public void onLoadMore() {
                // More pages exist while total exceeds the items covered so far. For example,
                // total 25, page 2 of 10 gives 25 > 20, so page 3 is requested; at page 3, 25 > 30
                // fails and the indicators just stop.
                if(currentInfo!=null&&currentInfo.total>currentInfo.current_page*currentInfo.per_page){
                    memberOrderMyOrderGet.page=currentInfo.current_page+1;
                    memberOrderMyOrderGet.execute(context,false,1);
                }else {
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                }
            }
        });
    }

    private MemberOrderMyOrderGet memberOrderMyOrderGet=new MemberOrderMyOrderGet(new AsyCallBack<MemberOrderMyOrderGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, MemberOrderMyOrderGet.Info info) throws Exception {
            currentInfo=info;
            if (type == 0) {
                myOrderAdapter.setList(info.list);
                // Only an empty first page shows the notice; an empty appended page shows nothing.
                if(info.list.size()==0){
                    UtilToast.show("暂无数据");
                }
            } else {
                myOrderAdapter.addList(info.list);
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
        memberOrderMyOrderGet.status="all";//搜索的状态加载全部
        memberOrderMyOrderGet.page=1;//页面
        memberOrderMyOrderGet.title=getKeyword();//获取关键字
        // The keyword is already stored on the request before this check, so a later
        // pull-to-refresh sees it even when empty and skips the request.
        if (memberOrderMyOrderGet.title.isEmpty()) {
            UtilToast.show("请输入搜索关键字");
        } else {
            memberOrderMyOrderGet.execute(context);//获取
        }
    }

}
