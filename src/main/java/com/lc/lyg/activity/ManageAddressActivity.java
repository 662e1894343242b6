/*
 * Lists the member's saved addresses with paging and pushes every list change to the callback
 * registered for AddressSelectionActivity. It starts from the address page passed in the intent,
 * if any, and otherwise fetches page 1. Type 0 responses replace the list and type 1 responses
 * append to it. ManagerCallBack is registered so a reload from page 1 can be triggered from
 * outside.
 */
package com.lc.lyg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.lyg.R;
import com.lc.lyg.adapter.ManageAddressAdapter;
import com.lc.lyg.conn.MemberAddressIndexGet;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.List;

public class ManageAddressActivity extends BaseActivity {

    @BoundView(R.id.manage_address_recycler_view)
    private XRecyclerView xRecyclerView;

    private ManageAddressAdapter adapter;
    /**
     * Last page info received or passed in; the paging check and the data sent to the selection
     * callback both come from it.
     */
    private MemberAddressIndexGet.Info currentInfo;

    private MemberAddressIndexGet memberAddressIndexGet = new MemberAddressIndexGet(new AsyCallBack<MemberAddressIndexGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, MemberAddressIndexGet.Info info) throws Exception {
            // Type 0 (first load or refresh) replaces the list and re-sends it with no changed
            // item; type 1 (load-more) only appends.
            currentInfo = info;
            if (type == 0) {
                adapter.setList(info.list);
                updateAddressSelection(null,null);
            } else {
                adapter.addList(info.list);
            }
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // Both are ended whichever gesture started the request.
            xRecyclerView.loadMoreComplete();
            xRecyclerView.refreshComplete();
        }
    });


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_manage_address);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("管理收货地址");
        setRightName("添加地址");
        setAppCallBack(new ManagerCallBack());
        try {
            // A missing extra or a failed cast leaves currentInfo null, which triggers a fetch
            // below.
            currentInfo = (MemberAddressIndexGet.Info) getIntent().getSerializableExtra("MemberAddressIndexGet.Info");
        } catch (Exception e) {
        }

        xRecyclerView.setAdapter(adapter = new ManageAddressAdapter(this) {
            @Override
            public void onListChange(ManageAddressAdapter.AreaItem updateItem,ManageAddressAdapter.AreaItem deleteItem) {
                updateAddressSelection(updateItem,deleteItem);
            }
        });
        xRecyclerView.setLayoutManager(adapter.verticalLayoutManager(this));
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                memberAddressIndexGet.pager = 1;
                memberAddressIndexGet.execute(context, false, 0);
            }

            @Override
            public void onLoadMore() {
                // E.g. current_page 2 and per_page 10: total 20 gives 20 >= 20, so no request;
                // total 25 requests page 3. A null currentInfo also stops.
                if (currentInfo == null || currentInfo.current_page * currentInfo.per_page >= currentInfo.total) {
                    xRecyclerView.loadMoreComplete();
                    xRecyclerView.refreshComplete();
                } else {
                    memberAddressIndexGet.pager = currentInfo.current_page + 1;
                    memberAddressIndexGet.execute(context, false, 1);
                }
            }
        });

        if (currentInfo == null) {
            memberAddressIndexGet.execute(this);
        } else {
            adapter.setList(currentInfo.list);
        }

    }


    public void updateAddressSelection(final ManageAddressAdapter.AreaItem updateItem,final ManageAddressAdapter.AreaItem deleteItem) {
        try {
            // currentInfo.list is replaced with a clone of the adapter's list before it is sent;
            // any exception, such as no registered callback or a null currentInfo, skips the send.
            currentInfo.list = (List) adapter.getList().clone();
            AddressSelectionActivity.AddressSelectionCallBack addressSelectionCallBack = (AddressSelectionActivity.AddressSelectionCallBack) getAppCallBack(AddressSelectionActivity.class);
            addressSelectionCallBack.onNewInfo(currentInfo,updateItem,deleteItem);
        } catch (Exception e) {
        }
    }

    @Override
    public void onRightClick(View view) {
        // isAdd true opens the editor in add mode.
        startActivity(new Intent(this, AddEditAddressActivity.class).putExtra("isAdd", true));
    }

    public class ManagerCallBack implements AppCallBack {
        public void onRefresh() {
            memberAddressIndexGet.pager = 1;
            memberAddressIndexGet.execute(context);
        }
    }


}
