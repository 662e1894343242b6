/*
 * Lists the member's addresses in a pull-to-refresh recycler with paging through one
 * MemberAddressIndexGet request. Type 0 replaces the list and type 1 appends a page. The manage
 * button passes the last response, holding the whole shown list, to ManageAddressActivity. That
 * screen reports back through AddressSelectionCallBack.onNewInfo, which reloads the list and
 * forwards an update or delete to the static AddressCallBack set by StartActivity.
 */
package com.lc.lyg.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.lyg.R;
import com.lc.lyg.adapter.AddressSelectionAdapter;
import com.lc.lyg.adapter.ManageAddressAdapter;
import com.lc.lyg.conn.MemberAddressIndexGet;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.view.asy.AsyViewLayout;

import java.util.List;

public class AddressSelectionActivity extends BaseActivity {

    @BoundView(R.id.address_selection_recycler_view)
    private XRecyclerView xRecyclerView;

    private AddressSelectionAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_address_selection);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("选择收货地址");
        setRightName("管理");
        xRecyclerView.setAdapter(adapter = new AddressSelectionAdapter(this));
        xRecyclerView.setLayoutManager(adapter.verticalLayoutManager(this));
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh always goes back to page 1 with type 0, so the adapter's list is
                // replaced, not appended to.
                memberAddressIndexGet.pager = 1;
                memberAddressIndexGet.execute(context, false, 0);
            }

            @Override
            public void onLoadMore() {
                // A further page is asked for only while current_page is below total. For example,
                // current_page 2 and total 3 requests page 3 with type 1. Otherwise the spinners
                // are stopped at once, because no request means no onEnd.
                if (currentInfo != null && currentInfo.current_page < currentInfo.total) {
                    memberAddressIndexGet.pager = currentInfo.current_page + 1;
                    memberAddressIndexGet.execute(context, false, 1);
                } else {
                    xRecyclerView.loadMoreComplete();
                    xRecyclerView.refreshComplete();
                }
            }
        });
        memberAddressIndexGet.execute(context);
        // Registered so the manage screen can find this activity's AddressSelectionCallBack.
        setAppCallBack(new AddressSelectionCallBack());
    }

    @Override
    public void onRightClick(View view) {
        // Before the first success currentInfo is null and the manage screen loads the list
        // itself. The list sent is the whole list shown, including appended pages.
        if (currentInfo != null) {
            // The clone is a separate list object, so later appends to the adapter's list don't
            // change the one stored in currentInfo.
            currentInfo.list = (List) adapter.getList().clone();
        }
        startActivity(new Intent(this, ManageAddressActivity.class).putExtra("MemberAddressIndexGet.Info", currentInfo));
    }

    private MemberAddressIndexGet.Info currentInfo;

    private MemberAddressIndexGet memberAddressIndexGet = new MemberAddressIndexGet(new AsyCallBack<MemberAddressIndexGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, MemberAddressIndexGet.Info info) throws Exception {
            // Holds the latest page's response, so its current_page is what onLoadMore counts
            // from.
            currentInfo = info;
            if (type == 0) {
                adapter.setList(info.list);
                // An empty first page switches to the empty-state layout for this request class.
                if (info.list.size() == 0) {
                    AsyViewLayout.nothing(AddressSelectionActivity.this, MemberAddressIndexGet.class);
                }
            } else {
                adapter.addList(info.list);
            }
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // Runs after every request, refresh or load-more, so both spinners are stopped
            // whichever one was active.
            xRecyclerView.loadMoreComplete();
            xRecyclerView.refreshComplete();
        }
    });

    public class AddressSelectionCallBack implements AppCallBack {
        public void onNewInfo(MemberAddressIndexGet.Info info, ManageAddressAdapter.AreaItem areaItem, ManageAddressAdapter.AreaItem areaDelete) {
            try {
                // The list is replaced with the manage screen's data. An edited item is passed in
                // the second (update) slot and a deleted item in the third; the first slot is
                // always null here. Exceptions, such as an unset AddressCallBack, are ignored.
                adapter.setList((currentInfo = info).list);
                if (areaItem != null) {
                    AddressCallBack.onAddress(null, areaItem, null);
                } else if (areaDelete != null) {
                    AddressCallBack.onAddress(null, null, areaDelete);
                }
            } catch (Exception e) {
            }
        }
    }


    public static AddressCallBack AddressCallBack;

    @Override
    protected void onDestroy() {
        // Clears the static callback before the superclass teardown whenever this screen is
        // destroyed.
        AddressCallBack=null;
        super.onDestroy();
    }

    public interface AddressCallBack {
        void onAddress(ManageAddressAdapter.AreaItem areaItem, ManageAddressAdapter.AreaItem areaUpdate, ManageAddressAdapter.AreaItem areaDelete);
    }

    public static void StartActivity(Context context, AddressCallBack addressCallBack) {
        // Stores the caller's callback statically before starting the screen, so it is in place
        // when results arrive.
        AddressCallBack = addressCallBack;
        context.startActivity(new Intent(context, AddressSelectionActivity.class));
    }
}
