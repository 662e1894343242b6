/*
 * Lists the red packets that can be used on an order, paged through an XRecyclerView. The order
 * total from the OrderBottomItem extra is sent as the price with every request. StartActivity
 * stores the caller's OnUsePacketCallBack in a public static field before launching, and onDestroy
 * clears it once the activity finishes. currentInfo keeps the last page's paging numbers so that
 * load-more can work out the next page.
 */
package com.lc.lyg.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.lyg.R;
import com.lc.lyg.adapter.UsePacketAdapter;
import com.lc.lyg.conn.MemberOrderRedPacketListGet;
import com.lc.lyg.recycler.item.CouponItem;
import com.lc.lyg.recycler.item.OrderBottomItem;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.view.asy.AsyViewLayout;

/**
 * 使用红包
 */
public class UsePacketActivity extends BaseActivity {
    @BoundView(R.id.user_packet_recycler_view)
    private XRecyclerView recyclerView;

    private UsePacketAdapter usePacketAdapter;

    private MemberOrderRedPacketListGet.Info currentInfo;

    private MemberOrderRedPacketListGet memberOrderRedPacketListGet = new MemberOrderRedPacketListGet(new AsyCallBack<MemberOrderRedPacketListGet.Info>() {
        @Override
        public void onSuccess(String toast, int what, MemberOrderRedPacketListGet.Info info) throws Exception {
            currentInfo = info;
            // what 0: first page, otherwise a loaded-more page
            if (what == 0) {
                usePacketAdapter.setList(info.list);

                // An empty first page switches the layout to its empty state for this request
                // class; an empty load-more page just appends nothing.
                if (info.list.size() == 0)
                    AsyViewLayout.nothing(context, MemberOrderRedPacketListGet.class);
            } else {
                usePacketAdapter.addList(info.list);
            }
        }

        @Override
        public void onEnd(String toast, int what) throws Exception {
            recyclerView.loadMoreComplete();
            recyclerView.refreshComplete();
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_use_packet);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("使用红包");

        recyclerView.setLoadingMoreEnabled(true);

        recyclerView.setAdapter(usePacketAdapter = new UsePacketAdapter(context));
        recyclerView.setLayoutManager(usePacketAdapter.verticalLayoutManager(context));
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                memberOrderRedPacketListGet.page = 1;
                memberOrderRedPacketListGet.execute(context, false);
            }

            @Override
            public void onLoadMore() {
                // Asks for the next page only while fewer than total items are covered; e.g. total
                // 12, page 1, per_page 10 loads page 2, but page 2 (12 > 20 false) only stops the
                // spinners.
                if (currentInfo != null && currentInfo.total > currentInfo.current_page * currentInfo.per_page) {
                    memberOrderRedPacketListGet.page = currentInfo.current_page + 1;
                    memberOrderRedPacketListGet.execute(context, false, 1);
                } else {
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                }
            }
        });

        // Requires the "OrderBottomItem" extra that StartActivity puts in the intent.
        OrderBottomItem orderBottomItem = (OrderBottomItem) getIntent().getSerializableExtra("OrderBottomItem");

        // Set once before the first request; the field stays on the request object, so refresh and
        // load-more reuse the same price.
        memberOrderRedPacketListGet.price = orderBottomItem.total;

        memberOrderRedPacketListGet.execute(context);
    }

    @Override
    protected void onDestroy() {
        // Cleared only when really finishing, so a recreated instance keeps the callback.
        if (isFinishing()) UsePacketActivity.OnUsePacketCallBack = null;
        super.onDestroy();
    }

    public static void StartActivity(Context context, OrderBottomItem orderBottomItem, UsePacketActivity.OnUsePacketCallBack onUsePacketCallBack) {
        UsePacketActivity.OnUsePacketCallBack = onUsePacketCallBack;
        // Starts from a fresh intent, so the order item is the only extra passed.
        context.startActivity(new Intent(context, UsePacketActivity.class).putExtra("OrderBottomItem", orderBottomItem));
    }

    public interface OnUsePacketCallBack {
        void onUsePacket(CouponItem couponItem);
    }

    public static UsePacketActivity.OnUsePacketCallBack OnUsePacketCallBack;
}
